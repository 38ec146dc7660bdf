/*
 * Robolectric checks of the saved-city flow. Cities are seeded as "&"-joined ids under "mylist",
 * Home is launched, and CityManager and AddCity are built from the intents that Home and
 * CityManager start. Deletes go through a confirm dialog and adds through a tap on AddCity's grid.
 * Each is checked against the stored list, the toasts and the count of weather pages in Home's
 * pager. An UpdateMessatge1 post makes a live CityManager reread the list.
 */
package com.tool.weiqutq

import android.app.AlertDialog
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.tool.weiqutq.bus.RxBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class CityTest : AppTestBase() {
    private lateinit var home: Home

    /** Launches with these cities saved and opens the city list from the weather page. */
    private fun cityManager(mylist: String): CityManager {
        // Seeded before launch so that Home starts with these cities.
        prefs.edit().putString("mylist", mylist).commit()
        home = launchHome()
        home.findViewById<View>(R.id.selectdistrict).performClick()
        return next()
    }

    private fun weatherPages() = home.findViewById<ViewPager>(R.id.cur_view_pager).adapter!!.count

    private fun rows(activity: CityManager): List<String> {
        val list = activity.findViewById<AdapterView<*>>(R.id.list_view)
        // Calls the adapter's getView directly instead of reading attached children, so every row
        // is built even if the list has not been laid out.
        return (0 until list.adapter.count).map {
            val row = list.adapter.getView(it, null, list)
            row.findViewById<TextView>(R.id.chengshi).text.toString() + " " +
                row.findViewById<TextView>(R.id.sheshidu).text
        }
    }

    private fun delete(activity: CityManager, position: Int) {
        // Tapping a row opens the confirmation dialog, and its positive button confirms the
        // delete; 100 ms of idling lets the resulting updates run.
        activity.findViewById<AdapterView<*>>(R.id.list_view).performItemClick(null, position, 0)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("是否要删除?", shadowOf(dialog).message)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleFor(100)
    }

    private fun tapCity(addCity: AddCity, position: Int) {
        addCity.findViewById<AdapterView<*>>(R.id.gview).performItemClick(null, position, 0)
    }

    @Test
    fun cityListShowsSavedCitiesWithCachedTemperatures() {
        prefs.edit().putString("mylist", "110100&310100").commit()
        home = launchHome()
        // Waits until each page has cached its temperature under its own id, so the rows can be
        // compared with those cached values.
        idleUntil { prefs.contains("110100") && prefs.contains("310100") }
        home.findViewById<View>(R.id.selectdistrict).performClick()
        val controller = nextController<CityManager>()
        val cities = controller.get()
        // Each row is the city name, a space and that city's cached "high℃/low℃" string.
        assertEquals(listOf("北京 " + prefs.getString("110100", ""), "上海 " + prefs.getString("310100", "")), rows(cities))

        prefs.edit().putString("mylist", "110100&310100&440100").commit()
        // The post makes the open CityManager reread "mylist", so its rows grow to 3.
        RxBus.getDefault().post(UpdateMessatge1())
        idleFor(100)
        assertEquals(3, rows(cities).size)

        cities.findViewById<View>(R.id.jump_add_city).performClick()
        assertTrue(next<android.app.Activity>() is AddCity)
        cities.findViewById<View>(R.id.btn_back).performClick()
        assertTrue(cities.isFinishing)
        // Once the list activity is destroyed, a further post must not reach it: its rows stay at
        // 3 although the list now holds one city.
        controller.pause().stop().destroy()
        prefs.edit().putString("mylist", "110100").commit()
        RxBus.getDefault().post(UpdateMessatge1())
        idleFor(100)
        assertEquals(3, rows(cities).size)
    }

    @Test
    fun deletingACityRebuildsTheListAndWeatherPages() {
        val cities = cityManager("110100&310100&440100")
        // Deleting position 1 of three removes the middle id and keeps the other two in order.
        delete(cities, 1)
        assertEquals("110100&440100", prefs.getString("mylist", ""))
        assertEquals(listOf("北京", "广州"), rows(cities).map { it.substringBefore(" ") })
        assertEquals("删除成功！", lastToast())
        // Home's weather pages follow the delete down to 2.
        assertEquals(2, weatherPages())
    }

    @Test
    fun theLastCityIsKept() {
        val cities = cityManager("110100")
        // With a single city saved, the delete is refused with a toast and the list is left
        // unchanged.
        delete(cities, 0)
        assertEquals("至少要保留一个", lastToast())
        assertEquals("110100", prefs.getString("mylist", ""))
    }

    @Test
    fun addingACityUpdatesTheListAndWeatherPages() {
        val cities = cityManager("110100")
        cities.findViewById<View>(R.id.jump_add_city).performClick()
        val addCity = next<AddCity>()
        val grid = addCity.findViewById<AdapterView<*>>(R.id.gview).adapter
        // The grid shows getDistrictData in order, read back through DistrictAdapter.getItem.
        assertEquals(addCity.getDistrictData().map { it.name }, (0 until grid.count).map { (grid.getItem(it) as DistrictDaga).name })
        // Position 1 is the second district, whose id "310100" is appended after the one already
        // saved.
        tapCity(addCity, 1)
        assertEquals("添加成功", lastToast())
        assertEquals("110100&310100", prefs.getString("mylist", ""))
        idleFor(100)
        assertEquals(2, weatherPages())
        // AddCity closes itself shortly after a successful add; another 500 ms is enough here.
        idleFor(500)
        assertTrue(addCity.isFinishing)
        assertEquals(2, rows(cities).size)
    }

    @Test
    fun aSavedCityOrATenthIsRefused() {
        val addCity = cityManager("110100").let {
            it.findViewById<View>(R.id.jump_add_city).performClick()
            next<AddCity>()
        }
        tapCity(addCity, 0)
        assertEquals("已添加过", lastToast())
        assertEquals("110100", prefs.getString("mylist", ""))

        // Fills the list with every district id. Position 1 is then also saved, yet the tap must
        // give the limit toast and not the duplicate one, so the count check runs before the
        // duplicate check.
        val nine = addCity.getDistrictData().joinToString("&") { it.Id }
        prefs.edit().putString("mylist", nine).commit()
        tapCity(addCity, 1)
        assertEquals("最多添加9个", lastToast())
        assertEquals(nine, prefs.getString("mylist", ""))
    }
}
