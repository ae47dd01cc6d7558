/*
 * Adds one resolved app to the map keyed by package name. Banned apps are left out unless they are
 * web apps, and each kept app has its source type judged before it is stored.
 */
package com.prilevik.appmanager

import com.prilevik.appmanager.datacache.backlist.AppListController
import com.prilevik.appmanager.datacache.entity.AppResolveInfo
import com.prilevik.appmanager.entity.AppData

class InitDataFilterLambda(private val activity: AllAppActivity) : Function2<AppResolveInfo, HashMap<String, AppData>, Unit> {
    override fun invoke(info: AppResolveInfo, data: HashMap<String, AppData>) {
        val pkgName = info.packageName
        val isBan = AppListController.isRemoveApp(pkgName) || activity.mBanAppList.contains(pkgName)
        // 被屏蔽的应用不加入列表，web应用除外
        if (!isBan || info.isWebApp) {
            val appData = AppData(info)
            activity.mFilter.judgeSourceType(appData)
            // A later app with the same package name overwrites the earlier entry.
            data[pkgName] = appData
        }
    }
}
