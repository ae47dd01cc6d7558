/*
 * A filter for type "unknown" that keeps only entries whose source is "other" and whose subSource
 * is "sdk_app".
 */
package com.prilevik.appmanager

import com.prilevik.appmanager.entity.AppData

class TocUnKnown : Filter.IFilter {
    override fun filter(appList: List<AppData>): MutableList<AppData> {
        return appList.filter { inRule(it) }.toMutableList()
    }

    /**
     * Both checks must match, and isSystemSource is not consulted here.
     */
    override fun inRule(app: AppData): Boolean {
        return (app.source== "other"&&app.subSource=="sdk_app")
    }

    override val type: String
        get() = "unknown"
}
