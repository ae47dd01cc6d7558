/*
 * Reports whether a package came from one of three specific installer packages, treating a failed
 * lookup or a missing installer as false.
 */
package com.prilevik.app.res.utils

import android.content.Context

object CommonHelper {
    @JvmStatic
    fun isPicoSource(context: Context,packageName: String):Boolean{
        var value:String?=null
        try {
            value = context.packageManager.getInstallerPackageName(packageName)
        } catch (throwable: Throwable) {
        }
        return value == "com.quasavex.store" || value == "com.prilevik.version" || value == "com.quasavex.provision"
    }
}
