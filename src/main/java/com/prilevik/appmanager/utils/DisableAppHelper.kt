/*
 * Sets each app's enabled state according to Utils.isDeveloperAccount(). On a non-developer
 * account, installed and enabled apps in the unknown list are disabled. Then every other
 * installed, disabled, non-system app in the full list is set back to its default state. On a
 * developer account only that restoring pass runs, with no unknown-list exclusion. isAppInstalled
 * drops entries with no app, web apps and packages not found on the device.
 */
package com.prilevik.appmanager.utils

import android.content.pm.PackageManager
import com.prilevik.app.res.utils.LogUtils
import com.prilevik.appmanager.AppApplication
import com.prilevik.appmanager.entity.AppData
import com.prilevik.common.AppUtils

private const val TAG = "DisableAppHelper"

class DisableAppHelper {

    fun handleData(allAppList: List<AppData>, unknownList: List<AppData>) {
        val packageManager = AppApplication.instance.packageManager
        val deviceDeveloper = Utils.isDeveloperAccount()
        // Collects unknown-list package names so the restoring pass can skip them. It is filled
        // only in the non-developer branch, and as a set it absorbs duplicates.
        val unKnownSet = LinkedHashSet<String>()
        //禁用未知来源app
        if (!deviceDeveloper) {
            for (appData in unknownList) {
                val pkg = appData.app.packageName
                unKnownSet.add(pkg)
                if (isAppInstalled(appData) && AppUtils.isEnabled(
                        AppApplication.instance,
                        pkg
                    )
                ) {
                    LogUtils.d(TAG, "unknown list disable pkg $pkg")
                    // DONT_KILL_APP changes the state without stopping the app's running process.
                    packageManager.setApplicationEnabledSetting(
                        pkg,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP
                    )
                }
            }
            //如果之前禁用了，非开发者权限的pico，恢复默认
            for (appData in allAppList) {
                // This pass must run after the disabling loop, so unKnownSet is complete and an
                // app just disabled there is not restored here.
                val pkg = appData.app.packageName
                if (!unKnownSet.contains(pkg)
                    && isAppInstalled(appData)
                    && !AppUtils.isEnabled(AppApplication.instance, pkg)
                    && !AppUtils.isSystemApp(AppApplication.instance, pkg)
                ) {
                    LogUtils.d(TAG, "no developer handleData enable pkg $pkg")
                    // COMPONENT_ENABLED_STATE_DEFAULT clears the override rather than forcing it
                    // to enabled, so the app falls back to the state declared in its manifest.
                    packageManager.setApplicationEnabledSetting(
                        pkg,
                        PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                        PackageManager.DONT_KILL_APP
                    )
                }
            }
        } else {
            //恢复设置
            for (appData in allAppList) {
                val pkg = appData.app.packageName
                // No unKnownSet check applies here, so a disabled, installed non-system app is
                // restored even if it is in the unknown list.
                if (isAppInstalled(appData)
                    && !AppUtils.isEnabled(AppApplication.instance, pkg)
                    && !AppUtils.isSystemApp(AppApplication.instance, pkg)
                ) {
                    LogUtils.d(TAG, "developer handleData enable pkg $pkg")
                    packageManager.setApplicationEnabledSetting(
                        pkg,
                        PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                        PackageManager.DONT_KILL_APP
                    )
                }
            }
        }
    }

    private fun isAppInstalled(data: AppData): Boolean {
        if (data.app == null || data.app.isWebApp) return false
        // Presence is checked with the package name of the resolved activity, not app.packageName.
        // A missing or empty name counts as not installed.
        val pkg = data.app.resolveInfo?.activityInfo?.packageName
        if (pkg.isNullOrEmpty()) return false
        return AppUtils.isInstalled(AppApplication.instance, pkg)
    }
}
