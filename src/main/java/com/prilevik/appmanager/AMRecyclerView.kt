/*
 * Keeps this list and a separate empty view in opposite visibility: an adapter observer re-runs
 * checkEmpty after a full change, an insertion or a removal, and setAdapter moves that observer to
 * the new adapter. Nothing is toggled until setEmptyView supplies the view.
 */
package com.prilevik.appmanager

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The app list. Shows the empty view instead of itself while the adapter holds only its footer row.
 */
class AMRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    private var mEmptyView: View? = null

    private val mObserver = object : AdapterDataObserver() {
        override fun onChanged() = checkEmpty()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = checkEmpty()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = checkEmpty()
    }

    fun setEmptyView(view: View) {
        mEmptyView = view
        checkEmpty()
    }

    fun setPageViews(layoutManager: LayoutManager) {
        this.layoutManager = layoutManager
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        // Detaching from the old adapter first stops a replaced adapter from still toggling
        // visibility.
        this.adapter?.unregisterAdapterDataObserver(mObserver)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(mObserver)
        checkEmpty()
    }

    private fun checkEmpty() {
        val emptyView = mEmptyView ?: return
        // A null adapter counts as zero items and shows the empty view.
        val empty = (adapter?.itemCount ?: 0) <= 1
        emptyView.visibility = if (empty) View.VISIBLE else View.GONE
        visibility = if (empty) View.GONE else View.VISIBLE
    }
}
