package com.tool.weiqutq

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start (README.md), not a test: runs the app under Robolectric, its host here, from
 * LaunchAt as the launcher starts it, and follows each activity that the app starts. Each screen's
 * visible texts are printed and its picture saved under target/screens/. The weather stand-in
 * answers the weather pages.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start : AppTestBase() {
    @Test
    fun start() {
        var activity: Activity? = launch()
        var screen = 0
        while (activity != null) {
            // The pages fill from the stand-ins in about a second.
            repeat(50) {
                Thread.sleep(20)
                idleFor(20)
            }
            show(activity, ++screen)
            activity = null
            for (wait in 0 until 250) {
                if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
                    activity = next()
                    break
                }
                Thread.sleep(20)
                idleFor(20)
            }
        }
    }

    private fun show(activity: Activity, screen: Int) {
        val name = "$screen-${activity.javaClass.simpleName}"
        println("== screen $name")
        val decor = activity.window.decorView
        printTexts(decor)
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved ${file.absolutePath}")
    }

    private fun printTexts(view: View) {
        if (view is TextView && view.isShown && view.text.isNotEmpty()) {
            println(view.text)
        }
        if (view is ViewGroup) {
            (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
        }
    }
}
