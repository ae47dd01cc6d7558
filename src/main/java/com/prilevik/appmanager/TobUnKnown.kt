/*
 * A filter for type "unknown" whose rule rejects every app, so filter always returns an empty
 * mutable list.
 */
package com.prilevik.appmanager

import com.prilevik.appmanager.entity.AppData

class TobUnKnown : Filter.IFilter {
    override fun filter(appList: List<AppData>): MutableList<AppData> {
        return appList.filter {
            inRule(it)
        }.toMutableList()
    }

    override fun inRule(app: AppData): Boolean {
       return false
    }

    override val type: String
        get() = "unknown"
}
