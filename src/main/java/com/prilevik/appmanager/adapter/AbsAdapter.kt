/*
 * A RecyclerView adapter base whose subclasses replace their items through setNewData.
 */
package com.prilevik.appmanager.adapter

import androidx.recyclerview.widget.RecyclerView

abstract class AbsAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    abstract fun setNewData(newList: Collection<T>)
}
