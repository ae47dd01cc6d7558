/*
 * Builds analytics events for the app manager and hands each one to TeaAgent.onEvent as a
 * JSONObject. Event names come from Event, field names from Key and string values from Value.
 * Installed-app breakdowns are computed here, and tab view and sort state are read from SPUtils
 * under "style_key" and "sort_key". Per-card details arrive in a Bundle that the caller fills
 * under the same Key names. Methods that scan lists or read preferences launch on Dispatchers.IO
 * in a new CoroutineScope and return at once, while the Bundle-based methods build and send on the
 * calling thread.
 */
package com.prilevik.appmanager.utils

import android.content.Context
import android.os.Bundle
import com.bytedance.pico.platform.sdk.core.MatrixCoreSdk
import com.prilevik.appmanager.AllAppActivity
import com.prilevik.appmanager.AppApplication
import com.prilevik.appmanager.Filter
import com.prilevik.appmanager.entity.AppData
import com.prilevik.appmanager.entity.StoreAppInfo
import com.prilevik.appmanager.utils.menu.MenuBtnHelper
import com.prilevik.common.AppUtils
import com.prilevik.common.SPUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import os.teatracker.TeaAgent

/**
 * Holds no fields, so nothing carries over between calls. Each method builds a new JSONObject for
 * its event.
 */
object TeaTracker {
    /** 埋点事件  */
    object Event {
        /** 扫描安装包  */
        const val SCAN_APP_INSTALL = "scan_app_install"
        /** 进入tab  */
        const val ENTER_TAB = "enter_tab"
        /** 退出/停留tab  */
        const val STAY_TAB = "stay_tab"
        /** 切换排序方式  */
        const val SWITCH_RANK_TYPE = "switch_rank_type"
        /** 切换UI样式  */
        const val SWITCH_VIEW_TYPE = "switch_view_type"
        /** 点击应用卡片  */
        const val GO_APP = "go_app"
        /** 点击应用卡片按钮  */
        const val CLICK_APP_CARD_BUTTON = "click_app_card_button"
        /** 展开应用操作面板  */
        const val SHOW_APP_OPTION_PANEL = "show_app_option_panel"
        /** 点击应用操作按钮  */
        const val CLICK_APP_OPTION = "click_app_option"
        /** 展开卸载弹窗  */
        const val SHOW_UNINSTALL_POPUP = "show_uninstall_popup"
        /** 点击卸载弹窗按钮  */
        const val CLICK_UNINSTALL_POPUP = "click_uninstall_popup"
        /** 置顶应用  */
        const val STICK_TOP_APP = "stick_top_app"
        /** 取消置顶  */
        const val CANCEL_STICK_TOP_APP = "cancel_stick_top_app"
        /** 重新加载tab数据  */
        const val RELOAD_TAB = "reload_tab"
        /** 搜索暂无结果  */
        const val SHOW_NO_SEARCH_RESULT = "show_no_search_result"
        /** 更新tab-点击更新应用  */
        const val UPDATE_TAB_CLICK_UPDATE = "update_tab_click_update"
        /**
         * Sent by onClickUpdateAll, whose payload carries only the list size and one packed string
         * rather than separate per-app fields.
         */
        const val UPDATE_TAB_CLICK_UPDATE_ALL = "update_tab_click_update_all"
        /** 更新tab-取消更新应用  */
        const val UPDATE_TAB_CLICK_CANCEL = "update_tab_click_cancel_update"
    }

    /**
     * 指标
     */
    object Key {
        /** 系统安装应用数量  */
        const val ALL_INSTALL_NUM = "all_install_num"
        /** 网络是否联通  */
        const val IS_NETWORK_CONNECTED = "is_network_connected"

        /** 系统预置应用数量  */
        const val PREINSTALL_NUM = "preinstall_num"
        /** 系统PUI应用数量  */
        const val PUI_NUM = "pui_num"
        /** 用户商店装应用数量  */
        const val STORE_INSTALL_NUM = "store_install_num"
        /** 手动安装应用数量  */
        const val MANUAL_INSTALL_NUM = "manual_install_num"
        /** 手动安装PicoSdk应用数  */
        const val MANUAL_PICO_SDK_INSTALL_NUM = "manual_pico_sdk_install_num"
        /** 商店未安装应用数  */
        const val STORE_UNINSTALL_NUM = "store_uninstall_num"
        /** 商店未安装非游戏类应用数  */
        const val STORE_NOT_GAME_UNINSTALL_NUM = "store_not_game_uninstall_num"
        /** 商店未安装游戏类应用数  */
        const val STORE_GAME_UNINSTALL_NUM = "store_game_uninstall_num"

        /** 用户从商店安装非游戏类应用数  */
        const val STORE_NOT_GAME_INSTALL_NUM = "store_not_game_install_num"
        /** 用户从商店安装游戏类应用数  */
        const val STORE_GAME_INSTALL_NUM = "store_game_install_num"

        /** WebApp数量  */
        const val PWA_NUM = "pwa_num"

        /** 标签名  */
        const val TAB_NAME = "tab_name"
        /** 卡片展示模式  */
        const val VIEW_TYPE = "view_type"
        /** 排序方式  */
        const val RANK_TYPE = "rank_type"

        /** 置顶应用数  */
        const val STICK_TOP_NUM = "stick_top_num"
        /** 待更新应用数  */
        const val NEED_UPDATE_NUM = "need_update_num"
        /** 当前页应用数  */
        const val APP_NUM = "app_num"
        /** 最多行数  */
        const val MAX_ROW = "max_row"
        /** 显示行数  */
        const val SHOW_ROW = "show_row"

        /** 退出类型  */
        const val EXIT_TYPE = "exit_type"
        /** 退出tab名称  */
        const val EXIT_TAB_NAME = "exit_tab_name"
        /** 停留时长  */
        const val STAY_TIME = "stay_time"

        /** 切换前-展示模式  */
        const val VIEW_TYPE_BEFORE = "view_type_before"
        /** 切换前-排序方式  */
        const val RANK_TYPE_BEFORE = "rank_type_before"
        /** 切换后-展示模式  */
        const val VIEW_TYPE_AFTER = "view_type_after"
        /** 切换后-排序方式  */
        const val RANK_TYPE_AFTER = "rank_type_after"

        /** 查询词  */
        const val RAW_QUERY = "raw_query"
        /** 重新加载原因  */
        const val RELOAD_REASON = "reload_reason"
        /** 入口来源标识  */
        const val ENTER_FROM = "enter_from"
        /** 来源标识  */
        const val ORIGIN_FROM = "origin_from"

        /** 应用包名  */
        const val PACKAGE_NAME = "package_name"
        /** 应用版本  */
        const val PACKAGE_VERSION = "package_version"
        /** 是否webapp  */
        const val IS_WEBAPP = "is_webapp"
        /** 是否展示海报  */
        const val IS_SHOW_POSTER = "is_show_poster"
        /** 是否可更新  */
        const val IS_NEED_UPDATE = "is_need_update"
        /** 是否置顶应用  */
        const val IS_STICK_TOP = "is_stick_top"
        /** 应用排序坐标  */
        const val RANK_ROW = "rank_row"
        /**
         * Together with RANK_ROW this gives a card's grid position, which the Bundle methods copy
         * as ints. onClickUpdate and onCancelUpdate use RANK_ROW alone, as a 1-based list index.
         */
        const val RANK_COLUMN = "rank_column"

        /** 按钮类型  */
        const val BUTTON_TYPE = "button_type"
        /** 是否操作成功  */
        const val RESULT = "result"
        /** 失败原因  */
        const val FAIL_REASON = "fail_reason"

        /** 置顶时长  */
        const val STICK_TOP_DURATION = "stick_top_duration"

        /** 更新tab-应用数  */
        const val UPDATE_TAB_SIZE = "update_app_num"
        /** 更新tab-应用信息  */
        const val UPDATE_TAB_APP_INFO = "update_app_info"
        /** 更新tab-应用包名  */
        const val UPDATE_TAB_PACKAGE_NAME = "package_name"
        /** 更新tab-应用当前版本  */
        const val UPDATE_TAB_PACKAGE_VERSION = "package_version"
        /** 更新tab-应用最新版本  */
        const val UPDATE_TAB_UPDATE_VERSION = "update_version"
        /** 更新tab-应用大小(字节数)  */
        const val UPDATE_TAB_PACKAGE_SIZE = "package_size"
        /** 更新tab-更新应用取消时进度  */
        const val UPDATE_TAB_PROCESS = "process"
    }

    /**
     * 指标值
     */
    object Value {
        /** 展示模式  */
        const val MODE_ICON = "small_icon"
        /**
         * These are the view-mode strings. VIEW_TYPE fields here come from Utils.getModeValue or
         * from the caller's Bundle, and nothing in this file checks them against these two values.
         */
        const val MODE_BANNER = "big_picture"

        /** 应用tab标签名  */
        const val TAB_APP = "application"
        /** 游戏tab标签名  */
        const val TAB_GAME = "entertainment"
        /** 搜索tab  */
        const val TAB_SEARCH = "search"
        /** 全部应用tab  */
        const val TAB_ALL = "all"
        /** 卸载tab  */
        const val TAB_UNINSTALLED = "uninstalled"
        /** 未获取到tab  */
        const val TAB_UNKNOWN = "unknown"
        /** 更新tab  */
        const val TAB_UPDATE = "update"

        /** 按时间排序  */
        const val SORT_TIME = "time"
        /** 名称升序  */
        const val SORT_NAME_ASC = "name_asc"
        /** 名称降序  */
        const val SORT_NAME_DESC = "name_desc"

        /** 重新加载原因-切换排序方式  */
        const val RELOAD_SWITCH_RANK_TYPE = "switch_rank_type"
        /** 重新加载原因-切换展示模式  */
        const val RELOAD_SWITCH_VIEW_TYPE = "switch_view_type"
        /** 重新加载原因-切回前台  */
        const val RELOAD_FOREGROUND = "foreground"

        /** 来源标识-AM  */
        const val FROM_AM = "app_manager"

        /** 同意按钮  */
        const val BUTTON_AGREE = "agree"
        /** 其它按钮  */
        const val BUTTON_CANCEL = "cancel"
        /**
         * Further button-type strings for a caller to place under Key.BUTTON_TYPE.
         * onClickAppCardBtn, onClickAppOption and onClickUninstallPopup forward whatever string
         * the Bundle holds without checking it against this set.
         */
        const val BUTTON_CANCEL_STICK_TOP = "cancel_stick_top"
        const val BUTTON_DOWNLOAD = "download"
        const val BUTTON_DOWNLOAD_CANCEL = "download_cancel"
        const val BUTTON_INSTALL = "install"
        const val BUTTON_STICK_TOP = "stick_top"
        const val BUTTON_UNINSTALL = "uninstall"
        const val BUTTON_UPDATE = "update"
        const val BUTTON_UPDATE_CANCEL = "update_cancel"
        const val BUTTON_VIEW_ACCESS = "view_access"
        const val BUTTON_VIEW_DETAIL = "view_detail"

        /** 进入退出类型 - 点击tab  */
        const val EXIT_TYPE_CLICK = "click_tab"
        /**
         * Exit types for Key.EXIT_TYPE, which only onStayTab fills, copying its exitType argument
         * unchanged.
         */
        const val EXIT_TYPE_CANCEL = "cancel"

        /** 操作是否成功  */
        const val RESULT_SUCCESS = "success"
        /**
         * Strings for Key.RESULT. Only onGoApp fills that key, reading it from its Bundle as a
         * string, so a missing entry drops the field.
         */
        const val RESULT_FAIL = "fail"

        /** 失败原因 未安装app  */
        const val FAIL_REASON_NO_APP = "no_app"
        /**
         * Strings for Key.FAIL_REASON, which onGoApp reads next to RESULT. An event with no reason
         * in its Bundle has no fail_reason field at all, because putting null removes the key.
         */
        const val FAIL_REASON_OTHER = "other"
    }


    /**
     * 1. 扫描app安装
     */
    @JvmStatic
    fun onScanAppInstall(
        dataApps: List<AppData>,
        dataStores: Map<String, StoreAppInfo>,
        filter: Filter
    ) {
        // Both collections are copied before launching, so the background count sees their
        // contents as of this call even if the caller edits its list or map later. The copies are
        // shallow and share the AppData and StoreAppInfo objects.
        val allApps = ArrayList(dataApps)
        val storeApps: MutableMap<String, StoreAppInfo> = LinkedHashMap(dataStores)
        // Runs on the IO dispatcher in a new scope that is not stored anywhere. The method returns
        // at once, the event is sent later, and the AppUtils checks and the network query stay off
        // the caller's thread.
        CoroutineScope(Dispatchers.IO).launch {
            val json = JSONObject()
            // all_install_num is the raw input size, with web and system apps included, so it can
            // exceed the sum of the other counters.
            json.put(Key.ALL_INSTALL_NUM, allApps.size)
            var preInstallAppNums = 0
            var puiAppNums = 0
            var pwaNums = 0
            var manualAppNums = 0
            var manualPicoSdkAppNums = 0
            val appsInstalledForStore = ArrayList<AppData>()

            // Example: A is a web app, B is a preloaded system app, C was installed by a store
            // installer and D was sideloaded with the SDK check true. That gives pwa 1, preinstall
            // 1, store 1, manual 1 and manual SDK 1, with all_install_num 4.
            for (item in allApps) {
                val pkgName = item.app.packageName
                // Web apps are counted only as PWA and skip every later check, so they never add
                // to the preinstall, PUI, store or manual counts.
                if (item.app.isWebApp) {
                    pwaNums++
                    continue
                }
                // app预置数量
                if (filter.isPreloadedApp(pkgName) || filter.isPreloadedGame(pkgName)) {
                    // Counted before the system-app skip, so a preloaded system app still adds
                    // here. An app matching both preload checks counts once because of the ||.
                    preInstallAppNums++
                }

                // 系统PUI应用数量统计
                if (AppUtils.isPUIApp(AppApplication.instance, pkgName)) {
                    // Also counted ahead of the system skip and independently of the preload
                    // count, so one app can add to both.
                    puiAppNums++
                }

                // 跳过系统应用
                if (AppUtils.isSystemApp(AppApplication.instance, pkgName)) {
                    // From here on only non-web, non-system apps remain, and each one lands in
                    // exactly one of the store list or the manual count.
                    continue
                }

                // 商店装的和手动装的app分别上报
                if (item.installer == "com.quasavex.store" || item.installer == "com.prilevik.version") {
                    // Kept as AppData rather than a count because the login branch later splits
                    // this list by isGame.
                    appsInstalledForStore.add(item)
                } else {
                    // Any installer value other than the two matched above counts as manual.
                    manualAppNums++
                    if (filter.isPicoSDK(pkgName)) {
                        // A subset of the manual count, so manual_pico_sdk_install_num never
                        // exceeds manual_install_num.
                        manualPicoSdkAppNums++
                    }
                }
            }

            json.put(Key.PREINSTALL_NUM, preInstallAppNums)
            json.put(Key.PUI_NUM, puiAppNums)
            json.put(Key.STORE_INSTALL_NUM, appsInstalledForStore.size)
            json.put(Key.MANUAL_INSTALL_NUM, manualAppNums)
            json.put(Key.MANUAL_PICO_SDK_INSTALL_NUM, manualPicoSdkAppNums)
            json.put(Key.PWA_NUM, pwaNums)

            //获取网络连接状态
            if (!Utils.isNetworkAvailable(AppApplication.instance)) {
                // When offline, only is_network_connected = 0 is added. The store breakdown keys
                // are then absent from the event rather than holding zero.
                json.put(Key.IS_NETWORK_CONNECTED, 0)
            } else {
                json.put(Key.IS_NETWORK_CONNECTED, 1)
                // 需要登录才能获取的字段
                if (MatrixCoreSdk.isLogin()) {
                    // When online but not logged in, only is_network_connected = 1 is added.
                    // Example split: 6 store-installed apps with 2 marked isGame give
                    // store_not_game_install_num 6 - 2 = 4 and store_game_install_num 2.
                    val gameInstallList =
                        appsInstalledForStore.filter { appData: AppData -> appData.isGame }
                    // 用户商店装非游戏类应用数
                    json.put(
                        Key.STORE_NOT_GAME_INSTALL_NUM,
                        appsInstalledForStore.size - gameInstallList.size
                    )
                    // 用户商店装游戏类应用数
                    json.put(Key.STORE_GAME_INSTALL_NUM, gameInstallList.size)
                    // 商店未安装应用数
                    json.put(Key.STORE_UNINSTALL_NUM, storeApps.size)
                    // 商店未安装非游戏类应用数（type 2 为游戏）
                    val storeGameInstallList = storeApps.filterValues { value: StoreAppInfo ->
                        value.type == 2
                    }
                    // Every entry in the copied map counts toward store_uninstall_num. With 5
                    // entries of which 2 have type 2, not-game is 5 - 2 = 3 and game is 2.
                    json.put(
                        Key.STORE_NOT_GAME_UNINSTALL_NUM,
                        storeApps.size - storeGameInstallList.size
                    )
                    // 商店未安装游戏类应用数
                    json.put(
                        Key.STORE_GAME_UNINSTALL_NUM,
                        storeGameInstallList.size
                    )
                }
            }
            // Sent once per call, after every counter above has been filled.
            TeaAgent.onEvent(Event.SCAN_APP_INSTALL, json)
        }
    }

    /**
     * 2. 进入tab
     */
    @JvmStatic
    fun onEnterTab(tabName: String, appNum: Int, stickTopNum: Int, updateNum: Int) {
        // Preferences are read on IO, so the view and rank types are those stored when the
        // coroutine runs, not necessarily at call time.
        CoroutineScope(Dispatchers.IO).launch {
            val json = JSONObject()
            // tabName is sent as given. onReloadTab and the rank and view methods instead map
            // their tab through Utils.getTabValue.
            json.put(Key.TAB_NAME, tabName)
            // A missing style_key falls back to MenuBtnHelper.UIStyle.ICON's value before
            // Utils.getModeValue maps the int to the reported string.
            val style = SPUtils.getInstance(AppApplication.instance)
                .getInt(
                    "style_key",
                    MenuBtnHelper.UIStyle.ICON.value
                )
            json.put(
                Key.VIEW_TYPE, Utils.getModeValue(
                    style
                )
            )
            // A missing sort_key falls back to "recent", which then goes through
            // Utils.getSortValue like any stored value.
            val sortType = SPUtils.getInstance(AppApplication.instance)
                .getString(
                    "sort_key",
                    "recent"
                )
            json.put(Key.RANK_TYPE, Utils.getSortValue(sortType))
            // The three counts are the caller's numbers, sent unchanged.
            json.put(Key.APP_NUM, appNum)
            json.put(Key.STICK_TOP_NUM, stickTopNum)
            json.put(Key.NEED_UPDATE_NUM, updateNum)

            TeaAgent.onEvent(Event.ENTER_TAB, json)
        }
    }

    /** 2.2 退出tab  */
    @JvmStatic
    fun onStayTab(
        tabName: String,
        appNum: Int, showRow: Int,
        maxRow: Int,
        exitType: String,
        toTab: String,
        stayTime: Long
    ) {
        // Uses the same preference reads and defaults as onEnterTab, so the view and rank reported
        // are those stored when this coroutine runs.
        CoroutineScope(Dispatchers.IO).launch {
            val json = JSONObject()
            json.put(Key.TAB_NAME, tabName)
            val style = SPUtils.getInstance(AppApplication.instance)
                .getInt(
                    "style_key",
                    MenuBtnHelper.UIStyle.ICON.value
                )
            json.put(
                Key.VIEW_TYPE, Utils.getModeValue(
                    style
                )
            )
            val sortType = SPUtils.getInstance(AppApplication.instance)
                .getString(
                    "sort_key",
                    "recent"
                )
            json.put(Key.RANK_TYPE, Utils.getSortValue(sortType))
            json.put(Key.SHOW_ROW, showRow)
            json.put(Key.MAX_ROW, maxRow)
            json.put(Key.APP_NUM, appNum)
            // exitType and toTab are sent raw. EXIT_TAB_NAME holds the tab being moved to, not
            // tabName.
            json.put(Key.EXIT_TYPE, exitType)
            json.put(Key.EXIT_TAB_NAME, toTab)
            // stayTime is a Long passed through unchanged, in whatever unit the caller measured
            // it.
            json.put(Key.STAY_TIME, stayTime)
            TeaAgent.onEvent(Event.STAY_TAB, json)
        }
    }

    //2.3 重载tab
    @JvmStatic
    fun onReloadTab(lastTab: String, reason: String, bundle: Bundle) {
        CoroutineScope(Dispatchers.IO).launch {
            val json = JSONObject()
            // lastTab is mapped through Utils.getTabValue, so callers pass their own tab key
            // rather than the reported name.
            json.put(Key.TAB_NAME, Utils.getTabValue(lastTab))
            val style = SPUtils.getInstance(AppApplication.instance)
                .getInt(
                    "style_key",
                    MenuBtnHelper.UIStyle.ICON.value
                )
            json.put(
                Key.VIEW_TYPE, Utils.getModeValue(
                    style
                )
            )
            val sortType = SPUtils.getInstance(AppApplication.instance)
                .getString(
                    "sort_key",
                    "recent"
                )
            json.put(Key.RANK_TYPE, Utils.getSortValue(sortType))
            json.put(Key.RELOAD_REASON, reason)
            // The Bundle must use the Key strings as names and be filled with putInt. A missing or
            // differently typed entry yields 0 from Bundle.getInt, so these fields are always
            // present.
            json.put(Key.APP_NUM, bundle.getInt(Key.APP_NUM))
            json.put(
                Key.STICK_TOP_NUM,
                bundle.getInt(Key.STICK_TOP_NUM)
            )
            json.put(
                Key.NEED_UPDATE_NUM,
                bundle.getInt(Key.NEED_UPDATE_NUM)
            )
            TeaAgent.onEvent(Event.RELOAD_TAB, json)
        }
    }

    /**
     * 3. 切换排序方式
     */
    fun onChangeRankType(
        context: Context, lastTab: String,
        rankAfter: String, rankBefore: String
    ) {
        // Both sort values arrive as arguments and go through Utils.getSortValue, so unlike
        // onEnterTab nothing is read from preferences here.
        CoroutineScope(Dispatchers.IO).launch {
            val json = JSONObject()
            json.put(Key.TAB_NAME, Utils.getTabValue(lastTab))
            // raw_query is added only when the context is AllAppActivity, so other contexts send
            // no query field.
            if (context is AllAppActivity) {
                json.put(Key.RAW_QUERY, context.searchKey)
            }
            json.put(Key.RANK_TYPE_BEFORE, Utils.getSortValue(rankBefore))
            json.put(Key.RANK_TYPE_AFTER, Utils.getSortValue(rankAfter))
            TeaAgent.onEvent(Event.SWITCH_RANK_TYPE, json)
        }
    }

    /**
     * 4. 切换展示模式
     */
    fun onChangeViewType(context: Context, lastTab: String, style: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            val json = JSONObject()
            json.put(Key.TAB_NAME, Utils.getTabValue(lastTab))
            if (context is AllAppActivity) {
                json.put(Key.RAW_QUERY, context.searchKey)
            }
            // The before value is whatever style_key holds when the coroutine runs, so the caller
            // has to call this before saving the new style or before and after may match. Its
            // fallback is UIStyle.DEFAULT, whereas the tab events fall back to UIStyle.ICON.
            json.put(
                Key.VIEW_TYPE_BEFORE, Utils.getModeValue(
                    SPUtils.getInstance(AppApplication.instance)
                        .getInt(
                            "style_key",
                            MenuBtnHelper.UIStyle.DEFAULT.value
                        )
                )
            )
            // style is the new int value, mapped by the same Utils.getModeValue.
            json.put(Key.VIEW_TYPE_AFTER, Utils.getModeValue(style))
            TeaAgent.onEvent(Event.SWITCH_VIEW_TYPE, json)
        }
    }

    /**
     * 5. 点击应用卡片
     */
    @JvmStatic
    fun onGoApp(context: Context, bundle: Bundle) {
        // Runs on the calling thread with no coroutine, so the event is handed to TeaAgent before
        // this method returns.
        val json = JSONObject()
        // getString gives null for a missing key, and JSONObject.put with a null value removes the
        // key. Absent string entries are therefore left out of the event, while absent int entries
        // are sent as 0.
        json.put(Key.TAB_NAME, bundle.getString(Key.TAB_NAME))
        json.put(Key.RANK_TYPE, bundle.getString(Key.RANK_TYPE))
        if (context is AllAppActivity) {
            json.put(Key.RAW_QUERY, context.searchKey)
        }

        json.put(Key.VIEW_TYPE, bundle.getString(Key.VIEW_TYPE))
        json.put(Key.IS_WEBAPP, bundle.getInt(Key.IS_WEBAPP))
        json.put(Key.PACKAGE_NAME, bundle.getString(Key.PACKAGE_NAME))
        json.put(Key.PACKAGE_VERSION, bundle.getString(Key.PACKAGE_VERSION))
        json.put(Key.IS_NEED_UPDATE, bundle.getInt(Key.IS_NEED_UPDATE))
        json.put(Key.IS_STICK_TOP, bundle.getInt(Key.IS_STICK_TOP))
        json.put(Key.IS_SHOW_POSTER, bundle.getInt(Key.IS_SHOW_POSTER))
        json.put(Key.RANK_ROW, bundle.getInt(Key.RANK_ROW))
        json.put(Key.RANK_COLUMN, bundle.getInt(Key.RANK_COLUMN))
        // Among the card events, only this one reads result and fail_reason.
        json.put(Key.RESULT, bundle.getString(Key.RESULT))
        json.put(Key.FAIL_REASON, bundle.getString(Key.FAIL_REASON))

        TeaAgent.onEvent(Event.GO_APP, json)
    }

    /**
     * 6. 点击应用卡片按钮
     */
    @JvmStatic
    fun onClickAppCardBtn(context: Context, bundle: Bundle) {
        // Sends the same card fields as onGoApp, with button_type in place of result and
        // fail_reason.
        val json = JSONObject()
        json.put(Key.TAB_NAME, bundle.getString(Key.TAB_NAME))
        json.put(Key.RANK_TYPE, bundle.getString(Key.RANK_TYPE))
        if (context is AllAppActivity) {
            json.put(Key.RAW_QUERY, context.searchKey)
        }
        json.put(Key.VIEW_TYPE, bundle.getString(Key.VIEW_TYPE))
        json.put(Key.IS_WEBAPP, bundle.getInt(Key.IS_WEBAPP))
        json.put(Key.PACKAGE_NAME, bundle.getString(Key.PACKAGE_NAME))
        json.put(Key.PACKAGE_VERSION, bundle.getString(Key.PACKAGE_VERSION))
        json.put(Key.IS_NEED_UPDATE, bundle.getInt(Key.IS_NEED_UPDATE))
        json.put(Key.IS_STICK_TOP, bundle.getInt(Key.IS_STICK_TOP))
        json.put(Key.IS_SHOW_POSTER, bundle.getInt(Key.IS_SHOW_POSTER))
        json.put(Key.RANK_ROW, bundle.getInt(Key.RANK_ROW))
        json.put(Key.RANK_COLUMN, bundle.getInt(Key.RANK_COLUMN))
        json.put(Key.BUTTON_TYPE, bundle.getString(Key.BUTTON_TYPE))

        TeaAgent.onEvent(Event.CLICK_APP_CARD_BUTTON, json)
    }

    /**
     * 7. 展开应用操作面板
     */
    @JvmStatic
    fun onShowAppOptionPanel(context: Context, bundle: Bundle) {
        // Sends the card fields alone, with neither button_type nor result.
        val json = JSONObject()
        json.put(Key.TAB_NAME, bundle.getString(Key.TAB_NAME))
        json.put(Key.RANK_TYPE, bundle.getString(Key.RANK_TYPE))
        if (context is AllAppActivity) {
            json.put(Key.RAW_QUERY, context.searchKey)
        }
        json.put(Key.VIEW_TYPE, bundle.getString(Key.VIEW_TYPE))
        json.put(Key.IS_WEBAPP, bundle.getInt(Key.IS_WEBAPP))
        json.put(Key.PACKAGE_NAME, bundle.getString(Key.PACKAGE_NAME))
        json.put(Key.PACKAGE_VERSION, bundle.getString(Key.PACKAGE_VERSION))
        json.put(Key.IS_NEED_UPDATE, bundle.getInt(Key.IS_NEED_UPDATE))
        json.put(Key.IS_STICK_TOP, bundle.getInt(Key.IS_STICK_TOP))
        json.put(Key.IS_SHOW_POSTER, bundle.getInt(Key.IS_SHOW_POSTER))
        json.put(Key.RANK_ROW, bundle.getInt(Key.RANK_ROW))
        json.put(Key.RANK_COLUMN, bundle.getInt(Key.RANK_COLUMN))
        TeaAgent.onEvent(Event.SHOW_APP_OPTION_PANEL, json)
    }

    /**
     * 8. 点击应用操作按钮
     */
    @JvmStatic
    fun onClickAppOption(context: Context, bundle: Bundle) {
        // Carries the same fields as onClickAppCardBtn under a different event name, so the two
        // differ only by which caller fires them.
        val json = JSONObject()
        json.put(Key.TAB_NAME, bundle.getString(Key.TAB_NAME))
        json.put(Key.RANK_TYPE, bundle.getString(Key.RANK_TYPE))
        if (context is AllAppActivity) {
            json.put(Key.RAW_QUERY, context.searchKey)
        }
        json.put(Key.VIEW_TYPE, bundle.getString(Key.VIEW_TYPE))
        json.put(Key.IS_WEBAPP, bundle.getInt(Key.IS_WEBAPP))
        json.put(Key.PACKAGE_NAME, bundle.getString(Key.PACKAGE_NAME))
        json.put(Key.PACKAGE_VERSION, bundle.getString(Key.PACKAGE_VERSION))
        json.put(Key.IS_NEED_UPDATE, bundle.getInt(Key.IS_NEED_UPDATE))
        json.put(Key.IS_STICK_TOP, bundle.getInt(Key.IS_STICK_TOP))
        json.put(Key.IS_SHOW_POSTER, bundle.getInt(Key.IS_SHOW_POSTER))
        json.put(Key.RANK_ROW, bundle.getInt(Key.RANK_ROW))
        json.put(Key.RANK_COLUMN, bundle.getInt(Key.RANK_COLUMN))
        json.put(Key.BUTTON_TYPE, bundle.getString(Key.BUTTON_TYPE))

        TeaAgent.onEvent(Event.CLICK_APP_OPTION, json)
    }

    /**
     * 9. 置顶应用
     */
    fun onStickTopApp(context: Context, bundle: Bundle) {
        // Omits is_stick_top and is_need_update and adds stick_top_num from the Bundle. Whether
        // that count is taken before or after pinning is up to the caller.
        val json = JSONObject()
        json.put(Key.TAB_NAME, bundle.getString(Key.TAB_NAME))
        if (context is AllAppActivity) {
            json.put(Key.RAW_QUERY, context.searchKey)
        }
        json.put(Key.RANK_TYPE, bundle.getString(Key.RANK_TYPE))
        json.put(Key.VIEW_TYPE, bundle.getString(Key.VIEW_TYPE))
        json.put(Key.PACKAGE_NAME, bundle.getString(Key.PACKAGE_NAME))
        json.put(Key.PACKAGE_VERSION, bundle.getString(Key.PACKAGE_VERSION))
        json.put(Key.IS_WEBAPP, bundle.getInt(Key.IS_WEBAPP))
        json.put(Key.IS_SHOW_POSTER, bundle.getInt(Key.IS_SHOW_POSTER))
        json.put(Key.RANK_ROW, bundle.getInt(Key.RANK_ROW))
        json.put(Key.RANK_COLUMN, bundle.getInt(Key.RANK_COLUMN))
        json.put(Key.STICK_TOP_NUM, bundle.getInt(Key.STICK_TOP_NUM))
        TeaAgent.onEvent(Event.STICK_TOP_APP, json)
    }

    /**
     * 10. 取消置顶应用
     */
    fun onCancelStickTopApp(context: Context, bundle: Bundle) {
        val json = JSONObject()
        json.put(Key.TAB_NAME, bundle.getString(Key.TAB_NAME))
        if (context is AllAppActivity) {
            json.put(Key.RAW_QUERY, context.searchKey)
        }
        json.put(Key.RANK_TYPE, bundle.getString(Key.RANK_TYPE))
        json.put(Key.VIEW_TYPE, bundle.getString(Key.VIEW_TYPE))
        json.put(Key.PACKAGE_NAME, bundle.getString(Key.PACKAGE_NAME))
        json.put(Key.PACKAGE_VERSION, bundle.getString(Key.PACKAGE_VERSION))
        json.put(Key.IS_WEBAPP, bundle.getInt(Key.IS_WEBAPP))
        json.put(Key.IS_SHOW_POSTER, bundle.getInt(Key.IS_SHOW_POSTER))
        json.put(Key.RANK_ROW, bundle.getInt(Key.RANK_ROW))
        json.put(Key.RANK_COLUMN, bundle.getInt(Key.RANK_COLUMN))
        json.put(Key.STICK_TOP_NUM, bundle.getInt(Key.STICK_TOP_NUM))
        // stick_top_duration is read with getInt, so the caller must store it with putInt. A Long
        // stored under that name reads back as 0.
        json.put(Key.STICK_TOP_DURATION, bundle.getInt(Key.STICK_TOP_DURATION))

        TeaAgent.onEvent(Event.CANCEL_STICK_TOP_APP, json)
    }

    /**
     * 11. 展开卸载弹窗
     */
    @JvmStatic
    fun onShowUninstallPopup(context: Context, bundle: Bundle) {
        // Sends the full card fields without button_type. onClickUninstallPopup sends the same set
        // plus button_type, so the two events can be paired by package and position.
        val json = JSONObject()
        json.put(Key.TAB_NAME, bundle.getString(Key.TAB_NAME))
        if (context is AllAppActivity) {
            json.put(Key.RAW_QUERY, context.searchKey)
        }
        json.put(Key.RANK_TYPE, bundle.getString(Key.RANK_TYPE))
        json.put(Key.VIEW_TYPE, bundle.getString(Key.VIEW_TYPE))
        json.put(Key.IS_WEBAPP, bundle.getInt(Key.IS_WEBAPP))
        json.put(Key.PACKAGE_NAME, bundle.getString(Key.PACKAGE_NAME))
        json.put(Key.PACKAGE_VERSION, bundle.getString(Key.PACKAGE_VERSION))
        json.put(Key.IS_SHOW_POSTER, bundle.getInt(Key.IS_SHOW_POSTER))
        json.put(Key.IS_STICK_TOP, bundle.getInt(Key.IS_STICK_TOP))
        json.put(Key.IS_NEED_UPDATE, bundle.getInt(Key.IS_NEED_UPDATE))
        json.put(Key.RANK_ROW, bundle.getInt(Key.RANK_ROW))
        json.put(Key.RANK_COLUMN, bundle.getInt(Key.RANK_COLUMN))
        TeaAgent.onEvent(Event.SHOW_UNINSTALL_POPUP, json)
    }

    /**
     * 12. 点击弹窗按钮
     */
    @JvmStatic
    fun onClickUninstallPopup(context: Context, bundle: Bundle) {
        val json = JSONObject()
        json.put(Key.TAB_NAME, bundle.getString(Key.TAB_NAME))
        if (context is AllAppActivity) {
            json.put(Key.RAW_QUERY, context.searchKey)
        }
        json.put(Key.RANK_TYPE, bundle.getString(Key.RANK_TYPE))
        json.put(Key.VIEW_TYPE, bundle.getString(Key.VIEW_TYPE))
        json.put(Key.IS_WEBAPP, bundle.getInt(Key.IS_WEBAPP))
        json.put(Key.PACKAGE_NAME, bundle.getString(Key.PACKAGE_NAME))
        json.put(Key.PACKAGE_VERSION, bundle.getString(Key.PACKAGE_VERSION))
        json.put(Key.IS_SHOW_POSTER, bundle.getInt(Key.IS_SHOW_POSTER))
        json.put(Key.IS_STICK_TOP, bundle.getInt(Key.IS_STICK_TOP))
        json.put(Key.IS_NEED_UPDATE, bundle.getInt(Key.IS_NEED_UPDATE))
        json.put(Key.RANK_ROW, bundle.getInt(Key.RANK_ROW))
        json.put(Key.RANK_COLUMN, bundle.getInt(Key.RANK_COLUMN))
        // Any string the caller stored is passed through, whether or not it is one of the Value
        // button strings such as agree or cancel.
        json.put(Key.BUTTON_TYPE, bundle.getString(Key.BUTTON_TYPE))
        TeaAgent.onEvent(Event.CLICK_UNINSTALL_POPUP, json)
    }

    /**
     * 13. 暂无搜索结果
     */
    @JvmStatic
    fun onShowNoSearchResult(searchKey: String, size: Int) {
        // Only an empty result fires the event, and any positive size returns without sending.
        // This runs on the caller's thread.
        if (size == 0) {
            val json = JSONObject()
            json.put(Key.RAW_QUERY, searchKey)
            TeaAgent.onEvent(Event.SHOW_NO_SEARCH_RESULT, json)
        }
    }

    /**
     * 14. 更新tab点击更新-应用更新
     */
    @JvmStatic
    fun onClickUpdate(
        app: AppData,
        list: List<AppData>
    ) {
        // The list copy is taken inside the coroutine, so it reflects the list when the IO work
        // starts, not when the click happened.
        CoroutineScope(Dispatchers.IO).launch {
            val list = list.toMutableList()
            val json = JSONObject()
            val packageName = app.app.packageName
            // UPDATE_TAB_PACKAGE_NAME and UPDATE_TAB_PACKAGE_VERSION share their strings with
            // PACKAGE_NAME and PACKAGE_VERSION, so update events use the same field names as card
            // events.
            json.put(Key.UPDATE_TAB_PACKAGE_NAME, packageName)
            // package_version is the installed version, looked up now by package name.
            // update_version is the store version held on the AppData.
            json.put(Key.UPDATE_TAB_PACKAGE_VERSION, Utils.getAppVersionName(packageName))
            json.put(Key.UPDATE_TAB_UPDATE_VERSION, app.storeVersionName)
            // updateSize is a string that Utils.stringToByte converts into the byte count sent as
            // package_size.
            json.put(Key.UPDATE_TAB_PACKAGE_SIZE, Utils.stringToByte(app.updateSize))
            val index = list.indexOfFirst { appData: AppData ->
                appData.app.packageName == packageName
            }
            // rank_row is 1-based: an app at index 2 gives 3, and a package absent from the list
            // gives -1 + 1 = 0.
            json.put(Key.RANK_ROW, index + 1)
            TeaAgent.onEvent(Event.UPDATE_TAB_CLICK_UPDATE, json)
        }
    }

    /**
     * 15. 更新tab点击更新-取消更新应用
     */
    @JvmStatic
    fun onCancelUpdate(
        app: AppData,
        list: List<AppData>
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val list = list.toMutableList()
            val json = JSONObject()
            val packageName = app.app.packageName
            json.put(Key.UPDATE_TAB_PACKAGE_NAME, packageName)
            json.put(Key.UPDATE_TAB_PACKAGE_VERSION, Utils.getAppVersionName(packageName))
            json.put(Key.UPDATE_TAB_UPDATE_VERSION, app.storeVersionName)
            json.put(Key.UPDATE_TAB_PACKAGE_SIZE, Utils.stringToByte(app.updateSize))
            // progress is the AppData's value when the coroutine reads it, which may be later than
            // the cancel itself.
            json.put(Key.UPDATE_TAB_PROCESS, app.progress)
            val index = list.indexOfFirst { appData: AppData ->
                appData.app.packageName == packageName
            }
            // Follows the same 1-based rank rule as onClickUpdate, with 0 when the package is not
            // in the list.
            json.put(Key.RANK_ROW, index + 1)
            TeaAgent.onEvent(Event.UPDATE_TAB_CLICK_CANCEL, json)
        }
    }

    /**
     * 16. 更新tab点击更新-全部更新
     */
    @JvmStatic
    fun onClickUpdateAll(list: List<AppData>) {
        CoroutineScope(Dispatchers.IO).launch {
            val list = list.toMutableList()
            val json = JSONObject()
            // update_app_num is the list size. An empty list sends 0 with app info "[]".
            json.put(Key.UPDATE_TAB_SIZE, list.size)
            val appString = StringBuilder()
            appString.append("[")
            // Each entry is written as [package,storeVersion,installedVersion] with nothing
            // between entries. Two apps therefore give "[[a,2.0,1.0][b,3.1,3.0]]".
            for (data in list) {
                appString.append("[").append(data.app.packageName + ",")
                    .append(data.storeVersionName + ",")
                    .append(Utils.getAppVersionName(data.app.packageName))
                    .append("]")
            }
            appString.append("]")
            // The app info goes out as one string rather than a JSON array, so receivers must
            // parse the bracket format themselves.
            json.put(Key.UPDATE_TAB_APP_INFO, appString.toString())
            TeaAgent.onEvent(Event.UPDATE_TAB_CLICK_UPDATE_ALL, json)
        }
    }
}
