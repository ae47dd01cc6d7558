/*
 * Classifies the device by product line and caches each system-derived value in a field the first
 * time it is read. isToB first trusts a system property flag; any value other than "1" or "0",
 * including unset, falls back to matching model codes. The project checks instead compare a
 * build-time ProductConfig constant.
 */
package com.prilevik.app.res.utils

import com.prilevik.common.CommonUtils
import mitara.config.ProductConfig

/**
 * 判断是否为tob设备优先以tob标为准，其次按设备型号判断
 */
object DeviceType {
    const val TAG = "DeviceType"
    private const val DEVICE_NULL = ""
    private const val DEVICE_TOC = "0"
    private const val DEVICE_TOB = "1"
    private const val TOB_FLAG: String = "ro.pxr.externalfunc"
    /**
     * Empty means not yet read; if the property comes back empty, the field stays empty and the
     * property is read again on the next call.
     */
    private var isToBDevice = DEVICE_NULL
    private var mProductName = ""
    /**
     * Shared by isToB4Neo2 and isNeo3Eye, so whichever of them runs first fills it.
     */
    private var mModelV2 = ""
    private const val DEVICE_PicoNeo3 = "FalconCV3"

    /**
     * 是否为toB产品
     */
    fun isToB(): Boolean {
        if (isToBDevice.isEmpty()) {
            isToBDevice = CommonUtils.getSystemProperties(TOB_FLAG, DEVICE_NULL)
        }
        // Property "1" returns true and "0" returns false; a value such as "2" is cached but still
        // goes to the model check.
        if ((DEVICE_TOB) == isToBDevice) {
            return true
        } else if ((DEVICE_TOC) == isToBDevice) {
            return false
        }
        return isToB4Neo2()
    }

    private fun isToB4Neo2(): Boolean {
        if (mModelV2.isEmpty()) {
            mModelV2 = CommonUtils.getModelV2()
        }
        LogUtils.i(TAG, "productName = $mModelV2")
        return mModelV2 == "A7B10" || mModelV2 == "A7C10" || mModelV2 == "A7D10"
    }

    fun isNeo3(): Boolean {
        if (mProductName.isEmpty()) {
            mProductName = CommonUtils.getInternalProductName()
        }
        return mProductName.equals(DEVICE_PicoNeo3, ignoreCase = true)
    }

    fun isNeo3Eye(): Boolean {
        if (mModelV2.isEmpty()) {
            mModelV2 = CommonUtils.getModelV2()
        }
        LogUtils.i(TAG, "productName = $mModelV2")
        return mModelV2 == "A7J10"
    }

    fun isNeo3Device(): Boolean {
        return ProductConfig.FEAT_PROJECT == "neo3"
    }

    fun isMerlineDevice(): Boolean {
        return ProductConfig.FEAT_PROJECT == "merline"
    }

    fun isPhoenixDevice(): Boolean {
        return ProductConfig.FEAT_PROJECT == "phoenix"
    }
}
