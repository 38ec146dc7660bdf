package com.tool.weiqutq

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.splash.SplashAD
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import weatherapi.WeatherServer
import java.time.Duration

/**
 * Starts the weather stand-in on a free loopback port, points the JVM's HTTP proxy at it, and
 * walks the app as a user would: from LaunchAt on, each started activity built from its intent.
 */
abstract class AppTestBase {
    private lateinit var server: HttpServer

    @Before
    fun startWeatherServer() {
        server = WeatherServer.start(0)
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", server.address.port.toString())
    }

    @After
    fun stopWeatherServer() {
        server.stop(0)
    }

    /** Ads fill again after a test that switched them off. */
    @After
    fun fillAds() {
        TTAdSdk.noAd = false
        SplashAD.noAd = false
        UnifiedInterstitialAD.noAd = false
    }

    val prefs get() = WhApp.getWhAppContext().sharedPreferences

    fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Runs the main looper, its clock in step with real time, until done() holds. */
    fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            idleFor(20)
        }
    }

    /** Runs block and gives what was left uncaught on any thread, which would end the app. */
    fun uncaught(block: () -> Unit): Throwable? {
        var crash: Throwable? = null
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crash = e }
        try {
            block()
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        return crash
    }

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

    fun launch(): LaunchAt = Robolectric.buildActivity(LaunchAt::class.java).setup().get()

    /** Builds the activity that the app started last, from its intent. */
    fun <T : Activity> next(): T = nextController<T>().get()

    /** As next(), giving its controller, to recreate or destroy it. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> nextController(): ActivityController<T> {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup()
    }

    /** Launches the app and waits out the splash ad, to Home. */
    fun launchHome(): Home = launchHomeController().get()

    fun launchHomeController(): ActivityController<Home> {
        launch()
        idleFor(3000)
        return nextController()
    }

    fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()
}
