/*
 * A filter for type "all" that keeps the entries accepted by inRule in a new mutable list.
 */
package com.prilevik.appmanager

import com.prilevik.appmanager.entity.AppData

class TocAllApp : Filter.IFilter {
    override fun filter(appList: List<AppData>): MutableList<AppData> {
        return appList.filter { inRule(it) }.toMutableList()
    }

    override fun inRule(app: AppData): Boolean {
        // Any entry for which isSystemSource holds passes; others pass only with one of the three
        // listed subSource values.
        return isSystemSource(app) || app.subSource == "pre_game" || app.subSource == "pre_app"||app.subSource== "2d_app"
    }

    override val type: String
        get() = "all"
}
