/*
 * Static Canvas shapes for the player's overlays, none of them animated. Only SignalBarsView has
 * state, and it redraws whenever its level is set.
 */
package com.peldebex.tv.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

// The player's overlay art: each view draws one plain shape.

private fun fill(color: Long) = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color.toInt() }

/** Dark backdrop behind the buffering overlay. */
class BufferingBackdropView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    /**
     * fill takes ARGB as a Long, and toInt keeps the low 32 bits, so the alpha byte survives.
     */
    private val paint = fill(0xEE0B0F1A)
    override fun onDraw(canvas: Canvas) = canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
}

/** Ring around the channel logo while buffering. */
class BufferingRingView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = fill(0xFF22D3EE).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4 * resources.displayMetrics.density
    }
    /**
     * The radius subtracts a full stroke width, which leaves a gap of half a stroke between the
     * ring and the view's edge.
     */
    override fun onDraw(canvas: Canvas) =
        canvas.drawCircle(width / 2f, height / 2f, minOf(width, height) / 2f - paint.strokeWidth, paint)
}

/** Three dots under the rebuffering text. */
class LoadingDotsView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = fill(0xFFFFFFFF)
    override fun onDraw(canvas: Canvas) {
        // A radius of at most a sixth of the width lets three diameters fill the width, with
        // centres at 1/6, 3/6 and 5/6.
        val radius = minOf(height / 2f, width / 6f)
        for (i in 0 until 3) canvas.drawCircle(width * (2 * i + 1) / 6f, height / 2f, radius, paint)
    }
}

/** A thin line under the buffering texts. */
class ShimmerLineView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = fill(0xFF8B5CF6)
    override fun onDraw(canvas: Canvas) = canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
}

/** Four rising bars, the first [level] of them lit. */
class SignalBarsView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val on = fill(0xFF22C55E)
    private val off = fill(0xFF8A93A6)

    /**
     * Setting the level redraws the bars; values above 4 light all of them, and 0 or less lights
     * none.
     */
    var level = 0
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        // Four bars plus three equal gaps make seven units of width.
        val barWidth = width / 7f
        for (i in 0 until 4) {
            val left = i * barWidth * 2
            // Bar i starts at (3 - i)/4 of the height, so the heights are a quarter, half, three
            // quarters and full.
            canvas.drawRect(left, height * (3 - i) / 4f, left + barWidth, height.toFloat(), if (i < level) on else off)
        }
    }
}
