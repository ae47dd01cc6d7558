package com.prilevik.appmanager

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of the one-column lists: side margins and a gap below each row.
 */
class LinearItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val mMargin = context.resources.getDimensionPixelOffset(R.dimen.margin_16)
    private val mGap = context.resources.getDimensionPixelOffset(R.dimen.margin_8)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(mMargin, 0, mMargin, mGap)
    }
}
