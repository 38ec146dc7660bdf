/*
 * Robolectric checks of Home's weather pager. Each saved city gets one page and one indicator dot.
 * An UpdateMessatge post after "mylist" changes rebuilds the pages, and each page loads and caches
 * its own city from the local weather server. Home must survive being recreated while loading, and
 * an unknown id must leave its page blank. Checks that depend on the network wait with idleUntil,
 * which moves the looper in step with real time.
 */
package com.tool.weiqutq

import android.widget.ListView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.tool.weiqutq.bus.RxBus
import net.lucode.hackware.magicindicator.MagicIndicator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class WeatherTest : AppTestBase() {
    /** Each shown page's city and its cached form of today's forecast, "high℃/low℃". */
    private fun pages(pager: ViewPager) = (0 until pager.childCount).map { pager.getChildAt(it) }.associate {
        it.findViewById<TextView>(R.id.country).text.toString() to
            (it.findViewById<ListView>(R.id.FunctionList).adapter?.getItem(0) as WeatherDataEntity?)?.let { d -> d.high + "℃/" + d.low + "℃" }
    }

    @Test
    fun weatherPagerHasAPageAndDotPerSavedCity() {
        val home = launchHome()
        val pager = home.findViewById<ViewPager>(R.id.cur_view_pager)
        fun dots() = (home.findViewById<MagicIndicator>(R.id.bottom_indicator).navigator as ScaleCircleNavigator).radii
        // Without seeding, "mylist" holds the single city "110100".
        assertEquals("110100", prefs.getString("mylist", ""))
        assertEquals(1, pager.adapter!!.count)

        prefs.edit().putString("mylist", "110100&310100").commit()
        // The post makes Home rebuild its pages and dots from the new list.
        RxBus.getDefault().post(UpdateMessatge())
        idleFor(100)
        assertEquals(2, pager.adapter!!.count)
        assertEquals(2, dots().size)
        // Dot 0, the current page, is the larger one before the page change and dot 1 after it;
        // 1000 ms lets the scroll settle.
        assertTrue(dots()[0] > dots()[1])
        pager.currentItem = 1
        idleFor(1000)
        assertTrue(dots()[1] > dots()[0])
    }

    @Test
    fun rebuiltPagesShowAndCacheTheirOwnCities() {
        prefs.edit().putString("mylist", "110100&310100").commit()
        val pager = launchHome().findViewById<ViewPager>(R.id.cur_view_pager)
        // Reverses the order after the first pages are built, so each rebuilt page must load the
        // city at its new position instead of keeping old data.
        prefs.edit().putString("mylist", "310100&110100").commit()
        RxBus.getDefault().post(UpdateMessatge())
        idleUntil { pages(pager).keys == setOf("上海市", "北京市") }
        // Each page's forecast for today must equal what is cached under its own id, so the two
        // cities' caches are not crossed.
        assertEquals(pages(pager)["上海市"], prefs.getString("310100", ""))
        assertEquals(pages(pager)["北京市"], prefs.getString("110100", ""))
    }

    @Test
    fun homeRecreatedWhileLoadingRestoresItsPages() {
        prefs.edit().putString("mylist", "110100&310100").commit()
        val home = launchHomeController()
        // Recreating Home and then posting a rebuild must leave no uncaught exception on any
        // thread.
        assertNull(uncaught {
            home.recreate()
            RxBus.getDefault().post(UpdateMessatge())
            idleFor(100)
        })
        val pager = home.get().findViewById<ViewPager>(R.id.cur_view_pager)
        idleUntil { pages(pager).keys == setOf("北京市", "上海市") }
    }

    @Test
    fun cityPageShowsTheWeatherAndCachesToday() {
        prefs.edit().putString("mylist", "310100").commit()
        val home = launchHome()
        idleUntil { home.text(R.id.country).isNotEmpty() }
        assertEquals("上海市", home.text(R.id.country))
        // The temperature is an integer string that may be negative, and the update time has the
        // form yyyy-MM-dd-HH:mm.
        assertTrue(home.text(R.id.temp).matches(Regex("-?\\d+")))
        assertTrue(home.text(R.id.text_day).isNotEmpty())
        assertTrue(home.text(R.id.wind_dir).endsWith("风"))
        assertTrue(home.text(R.id.updatetime).matches(Regex("\\d{4}-\\d{2}-\\d{2}-\\d{2}:\\d{2}")))
        val forecast = home.findViewById<ListView>(R.id.FunctionList).adapter
        // The forecast lists five days, the first being today by the test machine's clock; today's
        // high and low are what gets cached under the city's id.
        assertEquals(5, forecast.count)
        val today = forecast.getItem(0) as WeatherDataEntity
        assertEquals(LocalDate.now().toString(), today.date)
        assertEquals(today.high + "℃/" + today.low + "℃", prefs.getString("310100", ""))

        home.findViewById<android.view.View>(R.id.selectdistrict).performClick()
        assertTrue(next<android.app.Activity>() is CityManager)
    }

    @Test
    fun unknownDistrictLeavesThePageAsItWas() {
        // 999999 is not a known district: the known city loads and caches, while the unknown one
        // must leave its page text empty and cache nothing.
        prefs.edit().putString("mylist", "110100&999999").commit()
        val home = launchHome()
        val pager = home.findViewById<ViewPager>(R.id.cur_view_pager)
        idleUntil { prefs.contains("110100") }
        // Gives the second page's request real time to come back before its page is checked.
        Thread.sleep(500)
        idleFor(100)
        pager.currentItem = 1
        idleFor(1000)
        // Reads page 1 through the adapter's getItem; its view must exist by now.
        val page = (pager.adapter as androidx.fragment.app.FragmentStatePagerAdapter).getItem(1).requireView()
        assertEquals("", page.findViewById<android.widget.TextView>(R.id.country).text.toString())
        assertFalse(prefs.contains("999999"))
    }
}
