/*
 * Decides whether the device is a B device, which requires both an integer system property equal
 * to 1 and a specific user-center package to be installed. System properties are read by
 * reflection on android.os.SystemProperties.getInt, because that class is hidden from the public
 * SDK.
 */
package com.bytedance.pico.platform.sdk.core.util

import android.content.Context
import com.bytedance.pico.platform.sdk.core.MLog

object SystemUtils {

    fun isBDevices(context: Context?): Boolean {
        if (context == null) return false
        // The && short-circuits, so the package lookup runs only after the property check passes.
        return isBDevicesByRoProp() && hasBUCenter(context)
    }

    private fun isBDevicesByRoProp(): Boolean {
        val value = getSystemProperties("ro.pxr.externalfunc", 0)
        MLog.d("isBDevicesByRoProp \uff1a $value")
        return value == 1
    }

    private fun hasBUCenter(context: Context): Boolean {
        MLog.d("SystemUtils", "hasBUCenter ${AppUtils.isAppInstalled(context, "com.quasavex.tobvrusercenter")}")
        return AppUtils.isAppInstalled(context, "com.quasavex.tobvrusercenter")
    }

    /**
     * Returns defaultValue when reflection fails for any reason; the static getInt is invoked with
     * a null receiver.
     */
    fun getSystemProperties(key: String, defaultValue: Int): Int {
        var value = defaultValue
        try {
            val c: Class<*> = Class.forName("android.os.SystemProperties")
            val get = c.getMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
            value = get.invoke(null, key, defaultValue) as Int
        } catch (ignore: Exception) {
        }
        return value
    }
}
