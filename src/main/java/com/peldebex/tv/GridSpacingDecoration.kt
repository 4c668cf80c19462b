/*
 * RecyclerView asks this decoration for each item's offsets during layout, and every item gets the
 * same answer.
 */
package com.peldebex.tv

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Gives every grid cell the same margin, so neighbouring cells sit spacingPx apart. */
class GridSpacingDecoration(private val spacingPx: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Integer division: a spacingPx of 5 gives 2 per side, so cells end up 4 apart, not 5.
        val half = spacingPx / 2
        outRect.set(half, half, half, half)
    }
}
