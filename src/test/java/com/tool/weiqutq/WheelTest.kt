/*
 * Robolectric checks of the wheel tab. Each tap on start hides the button, shows a full-screen ad
 * when one fills, and spins the wheel. The button then comes back with a no-prize toast and one
 * play fewer out of three. Leaving Home mid-spin must not throw, and without ads the three plays
 * still count down before further taps are refused.
 */
package com.tool.weiqutq

import android.view.View
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WheelTest : AppTestBase() {
    private fun wheel(): Home {
        val home = launchHome()
        home.findViewById<View>(R.id.two).performClick()
        idleFor(100)
        return home
    }

    /** Taps start, waits out the ad and the spin, and gives the plays left. */
    private fun play(home: Home): String {
        val start = home.findViewById<View>(R.id.btn_startFrame)
        start.performClick()
        // The button stays invisible from the tap until the spin ends.
        assertEquals(View.INVISIBLE, start.visibility)
        // 3100 ms covers the placeholder ad's 3000 ms show time; the spin is then awaited in real
        // time.
        idleFor(3100)
        idleUntil { start.visibility == View.VISIBLE }
        assertEquals("很遗憾！没有中奖！", lastToast())
        return home.text(R.id.cur_num)
    }

    @Test
    fun eachPlayShowsAnAdThenSpins() {
        val home = wheel()
        assertEquals("剩余次数：2/3", play(home))
        assertEquals("剩余次数：1/3", play(home))
    }

    @Test
    fun leavingMidSpinStopsTheWheel() {
        val home = launchHomeController()
        home.get().findViewById<View>(R.id.two).performClick()
        home.get().findViewById<View>(R.id.btn_startFrame).performClick()
        idleFor(3100)
        assertNull(uncaught {
            // Destroying Home mid-spin and waiting out the rest of the spin must not throw on any
            // thread.
            home.pause().stop().destroy()
            Thread.sleep(4000)
        })
    }

    @Test
    fun playsCountDownWithoutAdsAndRunOut() {
        TTAdSdk.noAd = true
        UnifiedInterstitialAD.noAd = true
        val home = wheel()
        assertEquals("剩余次数：2/3", play(home))
        assertEquals("剩余次数：1/3", play(home))
        assertEquals("剩余次数：0/3", play(home))
        home.findViewById<View>(R.id.btn_startFrame).performClick()
        assertEquals("没有次数了", lastToast())
    }
}
