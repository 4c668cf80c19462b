/*
 * Draws a single outlined rectangle, 3 dp wide, entirely inside the view's bounds.
 */
package com.peldebex.tv.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** The glowing border drawn over a channel card while the card has focus. */
class NeonFocusBorderView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3 * resources.displayMetrics.density
        color = 0xFF22D3EE.toInt()
    }

    override fun onDraw(canvas: Canvas) {
        // A stroke is centred on its path, so insetting by half its width keeps all of it inside;
        // at density 2 the 6 px stroke is inset 3 px.
        val inset = paint.strokeWidth / 2
        canvas.drawRect(inset, inset, width - inset, height - inset, paint)
    }
}
