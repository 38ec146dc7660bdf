/*
 * Draws a centred row of page dots for a MagicIndicator. setCircleCount sizes the radii array, the
 * pager callbacks rewrite it, and onDraw turns each radius into a size and a colour. The radii
 * array is the only state these share, so setCircleCount must run before any page callback whose
 * position would index past it.
 */
package com.tool.weiqutq

import android.animation.ArgbEvaluator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import net.lucode.hackware.magicindicator.abs.IPagerNavigator

/**
 * A row of circleCount dots, one per page: the selected page's dot is larger and in the selected
 * colour, and while the pager scrolls the two dots beside the offset trade size and colour.
 */
class ScaleCircleNavigator(context: Context?) : View(context), IPagerNavigator {
    /**
     * Radii and spacing are in dp: at density 2 they are 6, 10 and 16 pixels.
     */
    private val minRadius = 3 * resources.displayMetrics.density
    private val maxRadius = 5 * resources.displayMetrics.density
    private val spacing = 8 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val evaluator = ArgbEvaluator()
    private var normalCircleColor = Color.LTGRAY
    private var selectedCircleColor = Color.GRAY
    internal var radii = FloatArray(0)

    fun setCircleCount(count: Int) {
        // Page 0 starts as the large dot, matching a pager that opens on its first page.
        radii = FloatArray(count) { if (it == 0) maxRadius else minRadius }
        invalidate()
    }

    fun setNormalCircleColor(color: Int) {
        normalCircleColor = color
        invalidate()
    }

    fun setSelectedCircleColor(color: Int) {
        selectedCircleColor = color
        invalidate()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        radii.fill(minRadius)
        // At density 1, scrolling from position 2 with offset 0.25 shrinks dot 2 to 5 - 2 × 0.25 =
        // 4.5 and grows dot 3 to 3 + 2 × 0.25 = 3.5, so both stay between the two radii while the
        // offset is in [0, 1).
        radii[position] = maxRadius - (maxRadius - minRadius) * positionOffset
        // The last page has no right neighbour, so only its own dot is set.
        if (position + 1 < radii.size) {
            radii[position + 1] = minRadius + (maxRadius - minRadius) * positionOffset
        }
        invalidate()
    }

    override fun onPageSelected(position: Int) {
        radii.fill(minRadius)
        radii[position] = maxRadius
        invalidate()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onDraw(canvas: Canvas) {
        val step = maxRadius * 2 + spacing
        // Centres the row: with 3 dots at density 1 the step is 5 × 2 + 8 = 18, so the first dot
        // sits 18 pixels left of the view's centre and the last 18 pixels right of it.
        var x = width / 2f - step * (radii.size - 1) / 2
        for (radius in radii) {
            // A fraction of 0 gives the normal colour and 1 the selected colour, so a dot partway
            // through a swipe gets a blend of the two.
            val fraction = (radius - minRadius) / (maxRadius - minRadius)
            paint.color = evaluator.evaluate(fraction, normalCircleColor, selectedCircleColor) as Int
            canvas.drawCircle(x, height / 2f, radius, paint)
            x += step
        }
    }
}
