/*
 * Decides which packages are hidden from the app list, using a fixed blacklist plus packages
 * hidden according to hardware system properties and the device model. isRemoveApp answers for one
 * package, and getSystemBlacklist builds a whole list from similar checks. Both read the system
 * properties again on every call.
 */
package com.prilevik.appmanager.datacache.backlist

import com.prilevik.app.res.utils.DeviceType
import com.prilevik.appmanager.Constant
import com.prilevik.common.CommonUtils

object AppListController {

    /**
     * Packages hidden on every device.
     */
    private val BLACK_LIST = arrayOf(
        "com.android.inputmethod.latin",
        "com.qualcomm.vr.callibrationtool",
        "com.qualcomm.qti.modemtestmode",
        "com.google.android.inputmethod.pinyin",
        "com.google.android.inputmethod.japanese",
        "com.google.android.inputmethod.korean",
        "com.russian.keyboard.russia.language.keyboard.app",
        "com.android.gallery3d",
        "com.sohu.inputmethod.sogou.car",
        "com.android.documentsui",
        "com.pico.picotosvr",
        "com.quasavex.hmbirdservertob",
        "com.android.settings",
        "com.prilevik.seethrough.setting",
        "com.quasavex.store",
        "com.prilevik.appmanager",
        "com.quasavex.provision",
        "com.quasavex.init.overlay"
    )

    const val PACKAGE_WIGIGAPP = "com.qualcomm.qti.server.wigigapp"
    const val PACKAGE_USERCALIBRATION = "com.tobii.usercalibration"
    /**
     * Packages recognized by isPicoCustomApp; they are not part of the blacklist.
     */
    private val PACKAGE_INNER_APPS = listOf(
            "com.ss.android.ttvr",
            "com.bytedance.picoworlds"

    )
    @JvmStatic
    fun isPicoCustomApp(packageName: String?): Boolean = PACKAGE_INNER_APPS.contains(packageName)

    // Eye-tracking apps that are only kept on Neo3 devices with eye tracking
    @JvmStatic
    fun isSpecialApp(packageName: String?): Boolean {
        // PicoEyeTracking is matched ignoring case, while the other three need an exact match.
        return "com.tobii.usercalibration.neo3" == packageName ||
            "com.quasavex.PicoEyeTracking".equals(packageName, true) ||
            "com.tobii.mirrorneo3" == packageName ||
            "com.tobii.tobiiblinkdemo" == packageName
    }

    @JvmStatic
    fun isRemoveApp(packageName: String): Boolean {
        // The order of the checks matters: a Neo3 special app returns before the calibration check
        // further down can run.
        if (BLACK_LIST.contains(packageName)) {//在黑名单里面
            return true
        }
        //11ad判断
        if (packageName == PACKAGE_WIGIGAPP) {
            // Hides the wigig app unless the property is exactly "01", so the default "0" hides
            // it.
            if (CommonUtils.getSystemProperties("pxr.vendorhw.11ad", "0") != "01") {
                return true
            }
        }
        // On Neo3, the eye-tracking apps are kept only on the eye-tracking variant. On other
        // devices they fall through to the checks below.
        if (Constant.isNeo3() && isSpecialApp(packageName)) {
            return !DeviceType.isNeo3Eye()
        }
        //tobii判断
        if (packageName.contains(PACKAGE_USERCALIBRATION)) {
            if (CommonUtils.getSystemProperties("pxr.vendorhw.eye", "0") != "1") {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun getSystemBlacklist(): List<String> {
        val data = BLACK_LIST.toMutableList()
        if(CommonUtils.getSystemProperties("pxr.vendorhw.11ad", "0") != "01") {
            data.add(PACKAGE_WIGIGAPP)
        }
        if(CommonUtils.getSystemProperties("pxr.vendorhw.eye", "0") != "1") {
            // This adds the exact package name only, so unlike isRemoveApp it does not cover names
            // that merely contain it.
            data.add(PACKAGE_USERCALIBRATION)
        }
        if (Constant.isNeo3() && !DeviceType.isNeo3Eye()) {
            data.add("com.tobii.usercalibration.neo3")
            data.add("com.quasavex.PicoEyeTracking")
            data.add("com.tobii.mirrorneo3")
            data.add("com.tobii.tobiiblinkdemo")
        }
        return data
    }
}
