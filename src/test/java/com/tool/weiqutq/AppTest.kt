/*
 * Robolectric checks of app start and the Home screen. launch() builds LaunchAt, idleFor advances
 * the main looper's clock, and next() builds whatever activity was started last. Successive
 * launches take the CSJ and then the GDT splash path, and each reaches Home after the ad, or at
 * once when no ad fills. Home's two tabs switch the pager and their icons, and DgShow's window
 * settings are checked.
 */
package com.tool.weiqutq

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.qq.e.ads.splash.SplashAD
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppTest : AppTestBase() {
    @Test
    fun launchesTakeCsjAndGdtSplashInTurnThenOpenHome() {
        val first = launch()
        // On the first launch the skip view is hidden and isShowCsj reads true; the second launch
        // sees the flag flipped and the skip view shown, so the ad path alternates from one launch
        // to the next.
        assertEquals(View.GONE, first.findViewById<View>(R.id.tvSkipView).visibility)
        assertTrue(prefs.getBoolean("isShowCsj", false))
        // Ad results reach the activity through the main looper, so 100 ms of idling lets the
        // placeholder ad be added to the container.
        idleFor(100)
        assertEquals(1, first.findViewById<RelativeLayout>(R.id.adContainer).childCount)
        // Three seconds of looper time let the splash end, LaunchAt finish and Home be started.
        idleFor(3000)
        assertTrue(first.isFinishing)
        assertTrue(next<android.app.Activity>() is Home)

        val second = launch()
        assertEquals(View.VISIBLE, second.findViewById<View>(R.id.tvSkipView).visibility)
        assertFalse(prefs.getBoolean("isShowCsj", true))
        idleFor(100)
        assertEquals(1, second.findViewById<RelativeLayout>(R.id.adContainer).childCount)
        // After 100 ms the GDT path is still waiting out its ad, so LaunchAt has not finished yet.
        assertFalse(second.isFinishing)
        idleFor(3000)
        assertTrue(second.isFinishing)
        assertTrue(next<android.app.Activity>() is Home)
    }

    @Test
    fun noSplashAdOnEitherPathStillOpensHome() {
        // With neither SDK filling an ad, both launch paths must reach Home within 100 ms; fillAds
        // in the base class resets these flags after the test.
        TTAdSdk.noAd = true
        SplashAD.noAd = true
        repeat(2) {
            val launchAt = launch()
            idleFor(100)
            assertTrue(launchAt.isFinishing)
            assertTrue(next<android.app.Activity>() is Home)
        }
    }

    @Test
    fun homeTabsSwitchPagesAndIcons() {
        val home = launchHome()
        val pager = home.findViewById<ViewPager>(R.id.fgView)
        // Reads the mipmap each tab icon was created from, through Robolectric's drawable shadow.
        fun icons() = listOf(R.id.vone, R.id.vtwo).map {
            shadowOf(home.findViewById<ImageView>(it).drawable).createdFromResId
        }
        home.findViewById<View>(R.id.two).performClick()
        assertEquals(1, pager.currentItem)
        // The selected tab shows its "1" icon and the other tab its "2" icon.
        assertEquals(listOf(R.mipmap.tianqi2, R.mipmap.zhuanpan1), icons())
        home.findViewById<View>(R.id.one).performClick()
        assertEquals(0, pager.currentItem)
        assertEquals(listOf(R.mipmap.tianqi1, R.mipmap.zhuanpan2), icons())
    }

    @Test
    fun dgShowIsATitlelessTransparentDimmedDialogCancelledByOutsideTouch() {
        val dialog = DgShow(launchHome())
        dialog.show()
        val window = dialog.window!!
        assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE))
        // The cast expects the decor background to be a ColorDrawable, and its colour must be
        // transparent.
        assertEquals(Color.TRANSPARENT, (window.decorView.background as ColorDrawable).color)
        assertTrue(window.attributes.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0)
        // An outside touch must dismiss the dialog, so DgShow has to be set to cancel on touches
        // outside its window.
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0f, 0f, 0))
        assertFalse(dialog.isShowing)
    }
}
