/*
 * Keeps the entries of an app list that inRule places under type "game", returning them as a new
 * mutable list.
 */
package com.prilevik.appmanager

import com.prilevik.appmanager.entity.AppData

class TobGame : Filter.IFilter {
    override fun filter(appList: List<AppData>): MutableList<AppData> {
        return appList.filter {
            inRule(it)
        }.toMutableList()
    }

    override fun inRule(app: AppData): Boolean{
        // Since && binds first, "pre_game" and "sdk_app" entries pass without the isSystemSource
        // check.
        return (isSystemSource(app)&&app.subSource== "game"|| app.subSource== "pre_game"|| app.subSource== "sdk_app")
    }

    override val type: String
        get() = "game"
}
