/*
 * Item spacing for a three-column grid. The left inset depends on the column; every item gets the
 * same right and bottom inset and no top inset. Views without an adapter position get zero
 * offsets.
 */
package com.prilevik.appmanager

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridItemDecoration : RecyclerView.ItemDecoration() {
    /**
     * Must match the layout manager's span count, or the column insets misalign.
     */
    private val spanCount = 3
    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val childAdapterPosition = parent.getChildAdapterPosition(view)
        val marginR = view.resources.getDimensionPixelOffset(R.dimen.margin_8)
        val marginM = view.resources.getDimensionPixelOffset(R.dimen.margin_12)
        val marginL = view.resources.getDimensionPixelOffset(R.dimen.margin_16)

        // getChildAdapterPosition returns NO_POSITION (-1) for views with no adapter position,
        // which fall to the zero branch.
        if (childAdapterPosition >= 0) {
            // For example, position 4 gives 4 % 3 = 1, so that item gets margin_12.
            when (childAdapterPosition % spanCount) {
                0 -> outRect.left = marginL
                1 -> outRect.left = marginM
                else -> outRect.left = marginR
            }
            outRect.right = marginL

            outRect.top = 0
            outRect.bottom = marginL
        } else {
            outRect.left = 0
            outRect.right = 0
            outRect.top = 0
            outRect.bottom = 0
        }
    }
}
