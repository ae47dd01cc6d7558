/*
 * A base RecyclerView adapter that serves two item kinds: a "booter" row, and normal items whose
 * creation and binding subclasses supply in banner or icon form. mStyle, compared with
 * MenuBtnHelper.UIStyle.BANNER.value, picks which pair of abstract methods onCreateViewHolder and
 * onBindViewHolder delegate to. onAttachedToRecyclerView must run before any booter is bound,
 * because it sets mRecyclerView, which the booter's click handler scrolls. On grid layouts it also
 * makes booter rows span the full width.
 */
package com.prilevik.appmanager.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prilevik.appmanager.R
import com.prilevik.appmanager.utils.menu.MenuBean
import com.prilevik.appmanager.utils.menu.MenuBtnHelper
import com.prilevik.appmanager.utils.menu.MoreMenusHelper

abstract class AdapterWrapper<T, VH : RecyclerView.ViewHolder>(
    val context: Context,
    style: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), IDownloadStatus, View.OnClickListener {
    /**
     * Set in onAttachedToRecyclerView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mRecyclerView: RecyclerView
    var mStyle: Int = style
    var mShow: PopupWindow? = null
    val mMoreMenusHelper: MoreMenusHelper<T> = MoreMenusHelper<T>()
    /**
     * Window coordinates of the RecyclerView, x then y, captured once at attach time.
     */
    val mRecyclerViewLoc = intArrayOf(0, 0)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
        recyclerView.getLocationInWindow(mRecyclerViewLoc)
        val lm = recyclerView.layoutManager
        if (lm is GridLayoutManager) {
            // The booter item takes up the whole row.
            lm.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // With a spanCount of 4, a booter position returns 4 and every other position
                    // returns 1.
                    return if (getItemViewType(position) == TYPE_BOOTER) lm.spanCount else 1
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == TYPE_BOOTER) {
            val v: View = LayoutInflater.from(context).inflate(
                R.layout.all_app_item_booter,
                parent, false
            )
            holder = GridViewBootHolder(v)
        } else {
            holder =
                if (mStyle == MenuBtnHelper.UIStyle.BANNER.value) onCreateBannerViewHolder(
                    parent, viewType
                )
                else onCreateIconViewHolder(parent, viewType)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_BOOTER) {
            // The cast relies on onCreateViewHolder having created a GridViewBootHolder for
            // TYPE_BOOTER.
            val bootView = holder as AdapterWrapper<*, *>.GridViewBootHolder
            // With BOOTER_SHOW_LIMIT at 12, a booter at position 12 or later shows its label,
            // while one at position 5 stays invisible but keeps its space.
            bootView.nameTV.visibility = if (position >= BOOTER_SHOW_LIMIT) View.VISIBLE else View.INVISIBLE

            bootView.nameTV.setOnClickListener {
                mRecyclerView.smoothScrollToPosition(0)
            }
            // Returning here keeps booter rows from reaching the banner or icon binders.
            return
        }
        if(mStyle==MenuBtnHelper.UIStyle.BANNER.value){
            onBindBannerViewHolder(holder, position)
        }else{
            onBindIconViewHolder(holder, position)
        }
    }


    /**
     * The subclass supplies the menu entries for a position, or null.
     */
    abstract fun getMoreMenus(position: Int): List<MenuBean<T>>?

    abstract fun onCreateBannerViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    abstract fun onCreateIconViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    abstract fun onBindBannerViewHolder(holder: RecyclerView.ViewHolder, position: Int)

    abstract fun onBindIconViewHolder(holder: RecyclerView.ViewHolder, position: Int)

    inner class GridViewBootHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameTV: TextView = itemView.findViewById<TextView>(R.id.boot_btn_label)
    }

    companion object {
        const val TYPE_BOOTER = 2
        const val TYPE_NORMAL = 1
        const val BOOTER_SHOW_LIMIT = 12
    }
}
