/*
 * Keeps the list entries that inRule files under type "game", in their original order.
 */
package com.prilevik.appmanager

import com.prilevik.appmanager.entity.AppData

class TocGame : Filter.IFilter {
    override fun filter(appList: List<AppData>): MutableList<AppData> {
        return appList.filter {
            inRule(it)
        }.toMutableList()
    }

    override fun inRule(app: AppData): Boolean {
        // A "game" entry needs isSystemSource to hold; a "pre_game" entry passes regardless.
        return (isSystemSource(app)&&app.subSource== "game")|| app.subSource== "pre_game"
    }

    override val type: String
        get() = "game"
}
