/*
 * The counterpart of Favor: keeps apps whose package name is not a key of mAppFavorMap, again
 * dropping search-item entries, and leaves favorInfo unchanged. mAppFavorMap must be assigned
 * before use.
 */
package com.prilevik.appmanager

import com.prilevik.appmanager.dao.AppInfo
import com.prilevik.appmanager.entity.AppData

class NotFavor : Filter.IFilter {
    lateinit var mAppFavorMap: Map<String, AppInfo>

    override fun filter(appList: List<AppData>): MutableList<AppData> {
        val list = arrayListOf<AppData>()
        appList.filter { inRule(it) }
            .forEach {
                list.add(it)
            }
        return list
    }

    override fun inRule(app: AppData): Boolean {
        return !mAppFavorMap.containsKey(app.app.packageName) && app.subSource != SOURCE_SEARCH_ITEM
    }

    override val type: String
        get() = "not_favor"
}
