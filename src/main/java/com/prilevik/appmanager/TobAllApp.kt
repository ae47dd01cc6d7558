/*
 * Filter that accepts every app. filter returns a new mutable list holding all the input entries
 * in their original order.
 */
package com.prilevik.appmanager

import com.prilevik.appmanager.entity.AppData

class TobAllApp : Filter.IFilter {
    override fun filter(appList: List<AppData>): MutableList<AppData> {
        return appList.filter {
            inRule(it)
        }.toMutableList()
    }

    override fun inRule(app: AppData): Boolean {
        return true
    }

    override val type: String
        get() = "all"
}
