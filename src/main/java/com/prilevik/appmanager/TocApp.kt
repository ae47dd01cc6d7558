/*
 * Keeps the entries that inRule files under type "app", in their original order.
 */
package com.prilevik.appmanager

import com.prilevik.appmanager.entity.AppData

class TocApp : Filter.IFilter {
    override fun filter(appList: List<AppData>): MutableList<AppData> {
       return appList.filter {
            inRule(it)
        }.toMutableList()
    }

    override fun inRule(app: AppData): Boolean {
       // "pre_app" and "2d_app" entries pass without isSystemSource; an "app" entry needs it to
       // hold.
       return (isSystemSource(app)&&app.subSource== "app")||app.subSource== "pre_app" ||app.subSource== "2d_app"
    }

    override val type: String
        get() = "app"
}
