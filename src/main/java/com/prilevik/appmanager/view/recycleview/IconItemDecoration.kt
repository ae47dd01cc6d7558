/*
 * Derives each grid cell's insets from its adapter position, one column per item.
 */
package com.prilevik.appmanager.view.recycleview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of the icon grid: [spanCount] columns [space] apart, [left]/[right] margins at the edges.
 */
class IconItemDecoration(
    private val spanCount: Int,
    private val space: Int,
    private val left: Int,
    private val right: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A view without an adapter position, as during removal, gets no insets.
        if (position < 0) {
            outRect.set(0, 0, 0, 0)
            return
        }
        // With spanCount 4, position 6 is column 2 and takes space on both sides; position 4
        // starts a row and takes left instead.
        val column = position % spanCount
        outRect.left = if (column == 0) left else space
        outRect.right = if (column == spanCount - 1) right else space
        outRect.top = 0
        outRect.bottom = space
    }
}
