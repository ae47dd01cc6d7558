/*
 * Checks whether a package is installed by asking PackageManager for its info. A null context, an
 * empty name, or a failed lookup (such as NameNotFoundException for an absent package) all yield
 * false.
 */
package com.bytedance.pico.platform.sdk.core.util

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils

object AppUtils {
    fun isAppInstalled(context: Context?, platformPackageName: String?): Boolean {
        if (context == null || TextUtils.isEmpty(platformPackageName)) return false
        var installed = false
        if (!TextUtils.isEmpty(platformPackageName)) {
            val packageManager = context.packageManager
            try {
                // GET_ACTIVITIES only widens the returned info, and any non-null result counts as
                // installed.
                val packageInfo =
                    packageManager.getPackageInfo(platformPackageName!!, PackageManager.GET_ACTIVITIES)
                if (packageInfo != null) {
                    installed = true
                } else {
                    installed = false
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return installed
    }
}
