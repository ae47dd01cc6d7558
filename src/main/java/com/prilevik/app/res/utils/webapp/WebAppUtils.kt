/*
 * Constants and helpers for web apps hosted by a browser package. isShowWebApp picks that package
 * through getPicoBrowserPackage and reads a flag from its manifest metadata. getWebAppIntent
 * builds a launch intent from a WebApp, using KEY for the extra names. Column lists column names
 * for the same fields.
 */
package com.prilevik.app.res.utils.webapp

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.prilevik.app.res.utils.LogUtils
import kotlin.jvm.JvmStatic

object WebAppUtils {

    const val TAG = "WebAppConstant"

    object VALUE {
        const val ACTION = "com.google.android.apps.chrome.webapps.WebappManager.ACTION_START_WEBAPP"
    }

    /**
     * Intent extra names; getWebAppIntent puts one extra under each key.
     */
    object KEY {
        const val ID = "org.chromium.chrome.browser.webapp_id"
        const val URL = "org.chromium.chrome.browser.webapp_url"
        const val NAME = "org.chromium.chrome.browser.webapp_name"
        const val VERSION = "org.chromium.chrome.browser.webapp_shortcut_version"
        const val PWA = "org.chromium.chrome.browser.webapp_is_pwa"
    }

    const val VALUE_VERSION = 3

    const val VALUE_APP = 1

    /**
     * getWebAppIntent compares a WebApp's Int pwa field against this to produce its boolean extra.
     */
    const val VALUE_PWA = 1

    object Column {
        const val ID = "_id"
        const val WEBAPP_ID = "webAppId"
        const val BROWSER = "package"
        const val ACTION = "action"
        const val CATEGORY = "category"
        const val NAME = "name"
        const val URL = "url"
        const val ICON = "icon"
        const val VERSION = "version"
        const val PWA = "isPWA"
        const val TYPE = "type"
        const val START_TIME = "last_start_time"
        const val UPDATE_TIME = "last_update_time"
    }

    /**
     * Returns the overseas package name when isOversea is true, otherwise the other one.
     */
    fun getPicoBrowserPackage(isOversea: Boolean): String {
        return if (isOversea) "com.pico.browser.overseas" else "com.pico.browser"
    }

    fun isShowWebApp(context: Context, isOversea: Boolean): Boolean {
        // getApplicationInfo throws NameNotFoundException when the package is not installed, and
        // runCatching turns that into a failure result instead of a crash.
        val packageInfoResult = runCatching {
            context.packageManager.getApplicationInfo(getPicoBrowserPackage(isOversea),PackageManager.GET_META_DATA)
        }
        if (packageInfoResult.isSuccess) {
            val packageInfo = packageInfoResult.getOrNull()
            // A missing metaData bundle or a missing key both yield false.
            return packageInfo?.metaData?.getBoolean("com.pico.browser.webapp.enable") ?: false
        }
        // Reached only on failure, which is logged and treated as web apps not shown.
        packageInfoResult.exceptionOrNull()?.also {
            LogUtils.e(TAG, "isShowWebApp", it)
        }
        return false
    }

    @JvmStatic
    fun getWebAppPackage(name: String): String {
        // For example, "maps" gives "package_maps".
        return "package_${name}"
    }

    @JvmStatic
    fun getWebAppIntent(webApp: WebApp): Intent {
        val intent = Intent()
        // Limits the intent to the installer package, so no other app can resolve it.
        intent.setPackage(webApp.installer)
        intent.setAction(webApp.action)
        intent.putExtra(KEY.ID, webApp.id)
        intent.putExtra(KEY.URL, webApp.url)
        intent.putExtra(KEY.NAME, webApp.name)
        intent.putExtra(KEY.VERSION, webApp.version)
        // pwa 1 sends true, and any other value sends false.
        intent.putExtra(KEY.PWA, webApp.pwa == VALUE_PWA)
        return intent
    }
}
