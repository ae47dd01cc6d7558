package com.prilevik.appmanager.entity

/**
 * One app the user owns in the store, as the store's asset list gives it (see
 * AllAppActivity.handleCloudData), with its download state.
 */
class StoreAppInfo {
    var coverLandscapeUrl: String = ""
    var appIconUrl: String = ""
    var packageName: String = ""
    var appName: String = ""
    var appId: Long = 0
    var versionCode: Int = 0
    var versionName: String = ""
    var updateSize: String = ""
    var updateTime: String = ""

    // 2 is a game
    var type: Int = 0
    var deviceSupport: Boolean = true
    var releaseChannel: String = ""
    var releaseId: Long = 0
    var progress: Int = 0
    var status: Int = 0

    override fun toString(): String = "StoreAppInfo($packageName,$appId,$versionCode,$status,$progress)"
}
