/*
 * Helpers around installed apps that list launcher entries through AppUtils, check an app's start
 * mode and open a system permission-detail screen for one package. The object holds no state, so
 * its calls can come in any order.
 */
package com.prilevik.appmanager

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import com.prilevik.app.res.utils.LogUtils
import com.prilevik.common.AppUtils

object OverlayUtils {
    fun getAllAppList(context: Context): List<ResolveInfo> {
        return AppUtils.getAllLauncherApp(context, PackageManager.MATCH_ALL)
    }

    fun isPicoSDK(context: Context, packageName: String): Boolean {
        return "vr" == AppUtils.getStartMode(context, packageName, "2d")
    }

    /**
     * Builds an implicit intent that carries the package name and display name. NEW_TASK lets it
     * start from a non-Activity context, and a missing handler is only logged instead of thrown.
     */
    fun launchPermission(context: Context, packageName: String, name: String) {
        val intent = Intent("pui.settings.action.PERMISSION_DETAIL")
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.putExtra(Intent.EXTRA_PACKAGE_NAME, packageName)
        intent.putExtra("pico_permission_app_name", name)
        intent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            LogUtils.d("OverlayUtils", "No app can handle pui.settings.action.PERMISSION_DETAIL")
        }
    }
}
