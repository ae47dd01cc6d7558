/*
 * Selects the "app" type entries from an app list, returning those that inRule accepts as a new
 * mutable list.
 */
package com.prilevik.appmanager

import com.prilevik.appmanager.entity.AppData

class TobApp : Filter.IFilter {
    override fun filter(appList: List<AppData>): MutableList<AppData> {
        return appList.filter {
            inRule(it)
        }.toMutableList()
    }

    override fun inRule(app: AppData): Boolean {
        // Because && binds before ||, a "pre_app" entry passes whatever isSystemSource returns.
        return isSystemSource(app)&&app.subSource== "app"|| app.subSource== "pre_app"|| (app.source== "other"&&app.subSource== "2d_app")
    }

    override val type: String
        get() = "app"

}
