package com.prilevik.appmanager.entity

import com.prilevik.appmanager.AppApplication
import com.prilevik.appmanager.OverlayUtils
import com.prilevik.appmanager.SOURCE_OTHER
import com.prilevik.appmanager.SOURCE_SEARCH_ITEM
import com.prilevik.appmanager.dao.AppInfo
import com.prilevik.appmanager.datacache.entity.AppResolveInfo
import com.prilevik.appmanager.utils.HanziToPinyin

/**
 * One card of the lists: the app entry, its classification (source/subSource, see
 * Filter.judgeSourceType), the store fields copied from StoreAppInfo and the download state.
 */
class AppData(info: AppResolveInfo, var appId: Long = 0, var releaseId: Long = 0) {
    var app: AppResolveInfo = info
    var source: String = ""
    var subSource: String = ""
    var installer: String = ""

    // store fields, "" / 0 when the app has no store entry
    var storeName: String = ""
    var storeVersionCode: Int = 0
    var storeVersionName: String = ""
    var iconUrl: String? = null
    var imageUrl: String = ""
    var updateSize: String = ""
    var updateTime: String = ""
    var deviceSupport: Boolean = true
    var releaseChannel: String = ""

    // installed version code
    var version: Long = 0

    // download state (StoreDownloadInfo status 0-8) and progress in percent
    var status: Int = 0
    var progress: Int = 0

    // the favourites row, set while the app is pinned
    var favorInfo: AppInfo? = null

    val name: String
        get() = app.loadLabel(AppApplication.instance.packageManager)

    // the label in pinyin, so Chinese and Latin names sort together
    val pinYinSortKey: String
        get() = HanziToPinyin.getInstance().getPinyin(name).lowercase()

    val isGame: Boolean
        get() = subSource == "game" || subSource == "pre_game"

    // the card that leads to the store's search
    val isSearchEnter: Boolean
        get() = subSource == SOURCE_SEARCH_ITEM

    // neither from the store nor preloaded: a VR app of unknown source (the "unknown" tab)
    val isShowUnKnown: Boolean
        get() = source == SOURCE_OTHER && subSource == "sdk_app"

    // a VR app (start mode "vr") needs 6DoF tracking
    fun is6dofApp(): Boolean = OverlayUtils.isPicoSDK(AppApplication.instance, app.packageName)

    override fun toString(): String = "AppData(${app.packageName},$source,$subSource,$status,$progress)"
}
