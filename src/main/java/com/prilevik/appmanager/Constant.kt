/*
 * Shared top-level constants and small helpers for the app manager. They cover endpoint strings,
 * HTTP header and JSON key names, store-record field names, source labels, view and download state
 * codes, package names and preference keys. The file also holds a check for whether an app came
 * from the store or the browser, and inline helpers that branch on whether a value is null. Other
 * files compare against these values directly, so changing a string or number here changes what
 * those comparisons match.
 */
package com.prilevik.appmanager

import com.prilevik.appmanager.entity.AppData

/**
 * Endpoints come in pairs for each of CN and I18N crossed with TOC and TOB: a BOE_ variant and a
 * URL_ variant, which differ only in host.
 */
const val BOE_CN_TOC = "https://toc-test-cn.example/api/store/app/list"
const val URL_CN_TOC = "https://toc-cn.example/api/store/app/list"
const val BOE_CN_TOB = "https://tob-test-cn.example/api/app_library/v1/app/list"
const val URL_CN_TOB = "https://tob-cn.example/api/app_library/v1/app/list"
const val BOE_I18N_TOC = "https://toc-test-intl.example/api/store/app/list"
const val URL_I18N_TOC = "https://toc-intl.example/api/store/app/list"
const val BOE_I18N_TOB = "https://tob-test-intl.example/api/app_library/v1/app/list"
const val URL_I18N_TOB = "https://tob-intl.example/api/app_library/v1/app/list"
const val HEADER_KEY_ENV = "x-tt-env"
const val HEADER_KEY_BOE = "x-use-boe"
const val HEADER_KEY_LOGID = "x-tt-logid"
const val HEADER_KEY_PPE = "x-use-ppe"
const val HEADER_KEY_TYPE = "Content-Type"
const val HEADER_VALUE_TYPE = "application/json"
/**
 * USER_ID and JSON_KEY_UID hold the same string but are separate constants, so editing one does
 * not change the other.
 */
const val USER_ID = "userId"
const val HEADER_KEY_SDK = "sdk-version"
const val X_TT_TOKEN = "X-Tt-Token"
const val JSON_KEY_UID = "userId"
const val JSON_KEY_DEVICE = "deviceName"
const val JSON_KEY_LANGUAGE = "language"


const val STORE_CONFIG_ACTION = "pvr.intent.action.INSTALL_UPDATE"
const val RELEASE_CHANNEL = "releaseChannelLabel"
const val RELEASE_ID = "releaseChannelID"
const val SUPPORT_CHANNEL = "inclDevPreview"

const val STORE_APP_KEY = "store_app_info"
const val STORE_APP_HISTORY_KEY = "store_app_info_history"
const val PRE_SYSTEM_APP = "/system/removable_app"
const val PRE_SYSTEM_GAME = "/system/removable_game"
const val PRE_SYSTEM_APP_CN = "/system/cn_removable_app"
const val PRE_SYSTEM_GAME_CN = "/system/cn_removable_game"

const val STORE_INFO_APP_ID = "itemId"
const val STORE_INFO_APP_NAME = "appName"
const val STORE_INFO_COVER = "coverLandscape"
const val STORE_INFO_ICON = "appIcon"
const val STORE_INFO_SIZE = "spaceRequired"
const val STORE_INFO_PKG_NAME = "packageName"
const val STORE_INFO_DEVICE_SUPPORT = "deviceSupport"
const val STORE_INFO_VERSION_CODE = "versionCode"
const val STORE_INFO_VERSION_NAME = "version"
const val STORE_INFO_TIME = "auditTime"
const val STORE_INFO_TYPE = "appType"
const val SCROLL_DISTANCE = 360

const val SOURCE_BROWSER = "browser"
const val SOURCE_STORE = "store"
const val SOURCE_OTHER = "other"

const val SOURCE_SUB_APP = "app"
const val SOURCE_SUB_PRE_APP = "pre_app"
const val SOURCE_SUB_GAME = "game"
const val SOURCE_SUB_PRE_GAME = "pre_game"
const val SOURCE_SUB_SDK_APP = "sdk_app"
const val SOURCE_SUB_2D_APP = "2d_app"
const val SOURCE_SEARCH_ITEM = "search_item"

/**
 * Interaction states run 0 to 2.
 */
const val STATE_NORMAL = 0
const val STATE_HOVERED = 1
const val STATE_PRESSED = 2

/**
 * Download and install codes form one sequence from 0 to 8 even though only some names carry the
 * STATUS prefix, so a new code needs a number not already used here.
 */
const val DOWNLOAD_STATUS_DEFAULT = 0
const val DOWNLOAD_STATUS_PENDING = 1
const val DOWNLOAD_STATUS_DOWNLOADING = 2
const val DOWNLOAD_CANCEL = 3
const val DOWNLOAD_STATUS_PAUSE = 4
const val DOWNLOAD_SUCCESS = 5
const val DOWNLOAD_FAILED = 6
const val INSTALL_SUCCESS = 7
const val INSTALL_FAILED = 8


const val PKG_UPDATE = "com.quasavex.updatesystem"
const val PKG_USERCENTER = "com.quasavex.vrusercenter"
const val PKG_PICO_LINK = "com.quasavex.picolinkassistant"
const val PKG_PICO_STREAM = "com.quasavex.picostreamassistant"
const val PKG_CAST = "com.prilevik.picocast"
const val PKG_PICO_VIDEO = "com.ss.android.ttvr"
const val PKG_PVRFIT = "com.prilevik.pvrfit"
const val PKG_SCENE = "com.prilevik.scenemanager"
const val PKG_SETTING = "com.quasavex.settings"
const val PKG_FILEMANAGER = "com.prilevik.filemanager"

const val PACKAGE_EYE_TRACKING = "com.tobii.usercalibration.neo3"
const val PACKAGE_EYE_TRACKING_DEMO = "com.quasavex.PicoEyeTracking"
const val PACKAGE_EYE_TOBII_DEMO = "com.tobii.mirrorneo3"
const val PACKAGE_EYE_TOBII_DEMO_NEW = "com.tobii.tobiiblinkdemo"
/**
 * Holds the same package name as PKG_UPDATE.
 */
const val PACKAGE_NAME_SYSTEM_UPDATE = "com.quasavex.updatesystem"

const val TYPE_DEV_GAME = 2

const val ARRAY_DATA = "arrayData"

const val FAVOR_OFF = 0
const val FAVOR_ON = 1
/**
 * APP_SORT_KEY names the stored setting; the four APP_SORT_ values are what GameAppMiddleFilter
 * puts in each menu option's value.
 */
const val APP_SORT_KEY = "sort_key"
const val APP_SORT_DEFAULT = "default"
const val APP_SORT_RECENT = "recent"
const val APP_SORT_NAME = "name"
const val APP_SORT_NAME_REVERSE = "name_reverse"
const val IS_DEVELOPER = "is_developer"
const val APP_STYLE_KEY = "style_key"
const val APP_SOURCE_KEY = "source_key"
const val APP_UPDATE_KEY = "update_key"

/**
 * Returns true only when the source is SOURCE_STORE or SOURCE_BROWSER; SOURCE_OTHER or any other
 * value gives false.
 */
fun isSystemSource(app: AppData): Boolean {
    return app.source == SOURCE_STORE || (app.source == SOURCE_BROWSER)
}

/**
 * Runs exactly one of the two lambdas, passing the smart-cast non-null value to notNull; being
 * inline lets either lambda use a non-local return from the caller.
 */
inline fun <T> checkNull(value: T?, nullable: () -> Unit, notNull: (T) -> Unit) {
    if (value != null) {
        notNull(value)
    } else {
        nullable()
    }
}

/**
 * Overload without an else branch: a null value does nothing.
 */
inline fun <T> checkNull(value: T?, notNull: (T) -> Unit) {
    if (value != null) {
        notNull(value)
    }
}

/**
 * Returns the chosen lambda's result, e.g. checkNullAndReturn(null as String?, { 0 }, { it.length
 * }) gives 0, and "ab" gives 2.
 */
inline fun <T, R> checkNullAndReturn(value: T?, nullable: () -> R, notNull: (T) -> R): R {
    return if (value != null) {
        notNull(value)
    } else {
        nullable()
    }
}
