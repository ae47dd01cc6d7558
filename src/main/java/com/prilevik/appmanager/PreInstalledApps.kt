/*
 * Scans APK files under several system folders and builds a map from each package name to a
 * removable-app or removable-game label, which the query methods then read. initSourcePreSystem
 * must run first; until then the map is empty and both checks return false.
 */
package com.prilevik.appmanager

import android.content.pm.PackageManager
import java.io.File

/**
 * RemovableApp（预置APP）
 */
class PreInstalledApps {
    private val mPreSystemSourceDataMap: MutableMap<String, String> by lazy { LinkedHashMap() }

    /**
     * The cn_ folders are scanned first, so a package that also appears in a later folder keeps
     * the later label. For example, a package found in both cn_removable_app and removable_game
     * ends up counted as a game.
     */
    fun initSourcePreSystem() {
        parseApk(File("/system/cn_removable_app"), "/system/removable_app")
        parseApk(File("/system/cn_removable_game"), "/system/removable_game")
        parseApk(File("/system/removable_app"), "/system/removable_app")
        parseApk(File("/system/removable_game"), "/system/removable_game")
    }

    /**
     * Recurses into directories, and a null child listing is skipped. A file that the package
     * manager cannot read as an archive yields null and is ignored.
     */
    private fun parseApk(file: File, targetType: String) {
        if (!file.exists()) {
            return
        }
        if (file.isDirectory) {
            val child = file.listFiles()
            if (child != null) for (childFile in child) {
                parseApk(childFile, targetType)
            }
            return
        }
        val pm = AppApplication.instance.packageManager
        val app = pm.getPackageArchiveInfo(file.absolutePath, PackageManager.MATCH_UNINSTALLED_PACKAGES)
        if (null != app) {
            mPreSystemSourceDataMap[app.packageName] = targetType
        }
    }

    fun isPreloadedApp(packageName: String): Boolean {
        return (mPreSystemSourceDataMap.containsKey(packageName)
                && "/system/removable_app" == mPreSystemSourceDataMap[packageName])
    }

    fun isPreloadedGame(packageName: String): Boolean {
        return (mPreSystemSourceDataMap.containsKey(packageName)
                && "/system/removable_game" == mPreSystemSourceDataMap[packageName])
    }


    companion object {
        val instance: PreInstalledApps by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PreInstalledApps() }
        const val TAG = "PreInstalledApps"
    }
}
