/*
 * Answers which store package applies to this device and which features that store advertises.
 * Store capabilities are read as integer meta-data from the store app's manifest through
 * PackageManager, where a value of 1 or more means supported. The release-channel answer is cached
 * after the first successful lookup, while download support is queried fresh on each call.
 */
package com.prilevik.app.res.utils

import android.content.Context
import android.content.pm.PackageManager

object Feature {
    const val TAG = "Feature"
    private const val PACKAGE_STORE_TOC = "com.quasavex.store"
    private const val PACKAGE_STORE_TOB = "com.picoxr.tobstore"

    //null until queried
    private var isSupportRC: Boolean? = null
    //小于1为该版本不支持
    private const val STORE_FEATURE = "storeFeatureVersion"
    private const val STORE_DOWNLOAD = "isSupportDownload"

    /**
     * 根据不同产品返回不同的PACKAGE_NAME
     */
    @JvmStatic
    fun getStorePackage(): String {
        // The choice follows DeviceType.isToB, so the property and model checks there decide which
        // store is queried.
        return if (DeviceType.isToB()) PACKAGE_STORE_TOB else PACKAGE_STORE_TOC
    }

    /**
     * @return 是否分享开发者信息
     */
    @JvmStatic
    fun isSupportDeveloper(isOversea: Boolean = false): Boolean {
        // Returns false for either value of isOversea.
        return false
    }

    /**
     * 商店是否支持发布渠道
     */
    @JvmStatic
    fun isSupportReleaseChannel(context: Context): Boolean {
        if (isSupportRC == null){
            try {
                val pm = context.packageManager
                val appInfo = pm.getApplicationInfo(getStorePackage(), PackageManager.GET_META_DATA)
                // A missing meta-data bundle or key gives 0, which reads as unsupported.
                val storeFeature = appInfo.metaData?.getInt(STORE_FEATURE) ?:0
                LogUtils.d(TAG, "isSupportReleaseChannel: $storeFeature")
                isSupportRC = (storeFeature >= 1)
            } catch (e: Throwable) {
                LogUtils.e(TAG, "isSupportReleaseChannel:${e.message}")
            }
        }

        return isSupportRC?:false
    }

    /**
     * 商店是否支持下载
     */
    @JvmStatic
    fun isSupportDownloaded(context: Context): Boolean {
        var isSupport = false
        try {
            val pm = context.packageManager
            val appInfo = pm.getApplicationInfo(getStorePackage(), PackageManager.GET_META_DATA)
            val storeDownload = appInfo.metaData?.getInt(STORE_DOWNLOAD) ?:0
            LogUtils.d(TAG, "isSupportDownload: $storeDownload")
            isSupport = (storeDownload >= 1)
        } catch (e: Throwable) {
            LogUtils.e(TAG, "isSupportDownload:${e.message}")
        }

        return isSupport
    }


}
