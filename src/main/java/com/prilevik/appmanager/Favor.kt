/*
 * Keeps apps whose package name is a key of mAppFavorMap, drops search-item entries, and attaches
 * the matching AppInfo as favorInfo. mAppFavorMap is lateinit, so it must be assigned before
 * filter or inRule runs.
 */
package com.prilevik.appmanager

import com.prilevik.appmanager.dao.AppInfo
import com.prilevik.appmanager.entity.AppData

class Favor : Filter.IFilter {
    lateinit var mAppFavorMap: Map<String, AppInfo>

    override fun filter(appList: List<AppData>): MutableList<AppData> {
        val list = arrayListOf<AppData>()
        appList.filter { inRule(it) }
            .forEach {
                it.favorInfo = mAppFavorMap[it.app.packageName]
                list.add(it)
            }
        return list
    }

    override fun inRule(app: AppData): Boolean {
        return mAppFavorMap.containsKey(app.app.packageName) && app.subSource != SOURCE_SEARCH_ITEM
    }


    override val type: String
        get() = "favor"
}
