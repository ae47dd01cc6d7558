/*
 * Collects stateless helpers that the app-manager screens call. They cover sort and menu labels,
 * package queries, parental-control lookups, app launching, store navigation, toasts, size and
 * date formatting, and text fitting. Most helpers reach system services and resources through the
 * application singleton instead of a passed context, so that singleton must exist before any call.
 * Several helpers block the calling thread: the parental-control helpers use runBlocking, and the
 * refund query uses runBlocking with a timeout. Launch, store and toast helpers fall back to
 * another intent or a failure toast instead of throwing, and the launch path reports its result
 * through the caller's Bundle.
 */
package com.prilevik.appmanager.utils

import android.app.usage.UsageStatsManager
import android.content.ContentProviderClient
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.bytedance.matrix.sdk.parentalcontrol.MatrixParentalCtrl
import com.bytedance.matrix.sdk.parentalcontrol.getOrDefault
import com.bytedance.matrix.sdk.parentalcontrol.onFailure
import com.bytedance.matrix.sdk.parentalcontrol.onSuccess
import com.bytedance.osui.basewidget.OSUIToast
import com.bytedance.pico.platform.sdk.core.MatrixCoreSdk
import com.prilevik.app.res.utils.Feature
import com.prilevik.app.res.utils.LogUtils
import com.prilevik.app.res.utils.webapp.WebAppUtils
import com.prilevik.appmanager.AppApplication
import com.prilevik.appmanager.BuildConfig
import com.prilevik.appmanager.Filter
import com.prilevik.appmanager.OverlayUtils
import com.prilevik.appmanager.R
import com.prilevik.appmanager.dao.AppInfo
import com.prilevik.appmanager.datacache.backlist.AppListController
import com.prilevik.appmanager.datacache.entity.AppResolveInfo
import com.prilevik.appmanager.entity.AppData
import com.prilevik.appmanager.entity.FilterData
import com.prilevik.appmanager.utils.menu.MenuBtnHelper
import com.prilevik.common.AppUtils
import com.prilevik.common.CommonUtils
import com.prilevik.pui.teatracker.TeaTrackerHelper

import java.io.Closeable
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

import org.json.JSONException
import org.json.JSONObject

object Utils {
    /**
     * Global-settings key and value that mark the one-time success toast in showTopSuccess as
     * already shown.
     */
    private const val KEY_TOP_SUCCESS = "top_success"
    private const val VALUE_TOP_SUCCESS = "1"
    /**
     * Timeout in milliseconds passed to withTimeout in queryAppRefundStatus.
     */
    const val INVOKE_MAX_TIME = 20L

    private const val TAG = "Utils"
    /**
     * printItemSourceType flushes its buffer to the log whenever the item index is a positive
     * multiple of this value.
     */
    private const val LOG_ITEM_LIMIT = 50

    /**
     * Bundle keys written by getApplistData for the favourite and updatable app counts.
     */
    const val KEY_FAVOR_NUM = "favorNum"
    const val KEY_UPDATE_NUM = "updateNum"

    /**
     * Delay in milliseconds that postDelayed waits before posting to the main thread.
     */
    private const val TIME_DELAY = 60L

    fun log(msg: String) = Log.i(TAG, msg)

    /**
     * True only when the package's start mode is "vr". The "2d" default covers packages with no
     * mode declared.
     */
    fun isPicoSDK(packageName: String) =
        "vr" == AppUtils.getStartMode(AppApplication.instance, packageName, "2d")

    // 添加应用视图排序选项
    fun appendAppFilterList(appFilterList: MutableList<FilterData>) {
        // Builds one filter group named "application" with four sort options and appends it to the
        // caller's list. Option order is install, recent, name, name_reverse, and each option gets
        // a localized key.
        val appFilter = FilterData()
        val filterOptionsBeanList = ArrayList<FilterData.FilterOptionsBean>()
        appFilter.filter_name = "application"
        appFilter.filter_options = filterOptionsBeanList
        val filterOptionsBeanInstall = FilterData.FilterOptionsBean()
        filterOptionsBeanInstall.value = "default"
        filterOptionsBeanInstall.key = AppApplication.instance.getString(R.string.sort_install)
        val filterOptionsBeanRecent = FilterData.FilterOptionsBean()
        filterOptionsBeanRecent.value = "recent"
        filterOptionsBeanRecent.key = AppApplication.instance.getString(R.string.sort_used)
        val filterOptionsBeanName = FilterData.FilterOptionsBean()
        filterOptionsBeanName.value = "name"
        filterOptionsBeanName.key = AppApplication.instance.getString(R.string.sort_name)
        val filterOptionsBeanNameReverse = FilterData.FilterOptionsBean()
        filterOptionsBeanNameReverse.value = "name_reverse"
        filterOptionsBeanNameReverse.key =
            AppApplication.instance.getString(R.string.sort_name_reverse)
        filterOptionsBeanList.add(filterOptionsBeanInstall)
        filterOptionsBeanList.add(filterOptionsBeanRecent)
        filterOptionsBeanList.add(filterOptionsBeanName)
        filterOptionsBeanList.add(filterOptionsBeanNameReverse)
        appFilterList.add(appFilter)
    }

    /**
     * Maps a menu source id to its localized title. Null and any unlisted id fall through to the
     * "all" title.
     */
    fun getAppMenuName(selectedSource: String?) = with(AppApplication.instance) {
        when (selectedSource) {
            "app" -> this.getString(R.string.main_menu_app)
            "game" -> this.getString(R.string.main_menu_game)
            "update" -> this.getString(R.string.main_menu_update)
            "unknown" -> this.getString(R.string.main_menu_unknown_source)
            "not_installed" -> this.getString(R.string.main_menu_not_installed)
            else -> this.getString(R.string.main_menu_all)
        }
    }

    /**
     * Fills recentMap with package to last-used time from weekly buckets spanning the epoch to
     * now.
     */
    fun appendPkgUsageStats(recentMap: MutableMap<String, Long>, packageName: String = "") {
        val usageStatsManager = AppApplication.instance.getSystemService(
            Context.USAGE_STATS_SERVICE
        ) as UsageStatsManager
        val usageStatsList =
            usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_WEEKLY, 0, System.currentTimeMillis())
        // With a package name, only that package is recorded and the loop stops at its first
        // bucket. Without one, every package except the browser package is recorded, and a later
        // bucket for the same package overwrites an earlier one.
        for (usageStats in usageStatsList) {
            if (packageName.isNotEmpty()) {
                if (packageName == usageStats.packageName) {
                    recentMap[usageStats.packageName] = usageStats.lastTimeUsed
                    break
                }
            } else if (usageStats.packageName != WebAppUtils.getPicoBrowserPackage(BuildConfig.isOversea)) {
                recentMap[usageStats.packageName] = usageStats.lastTimeUsed
            }
        }
    }

    fun isParentalCtrlEnabled() = MatrixParentalCtrl.isParentalCtrlEnabled(AppApplication.instance)

    /**
     * Blocks the calling thread until the parental-control SDK answers. On failure it only logs,
     * so the caller gets an empty list.
     */
    fun getBanAppList() = mutableListOf<String>().apply {
        runBlocking {
            MatrixParentalCtrl.getBanList(AppApplication.instance).run {
                onSuccess {
                    Log.d(TAG, "getBanAppList: onSuccess ${it.contentToString()}")
                    addAll(it.toList())
                }
                onFailure {
                    Log.d(TAG, "getBanAppList: onFailure", it)
                }
            }
        }
    }

    /**
     * Blocks while asking the parental-control SDK whether the package may run. Any failed result
     * is reported as false.
     */
    fun isAppEnabled(packageName: String) = runBlocking {
        MatrixParentalCtrl.isAppEnabled(
            AppApplication.instance,
            packageName
        ).getOrDefault(false)
    }

    /**
     * 获取游戏应用列表
     */
    fun getGameAppList(): ArrayList<String> {
        // Takes every launcher app not marked for removal, classifies each one's source type with
        // a single Filter, logs the result, and returns the game subset chosen by that same
        // Filter.
        val allAppList = ArrayList<AppData>()
        val filter = Filter()
        val allLauncherApp = AppUtils.getAllLauncherApp(AppApplication.instance, PackageManager.GET_META_DATA)
        val validApps = allLauncherApp.filter { !AppListController.isRemoveApp(it.activityInfo.packageName) }
        for (resolveInfo in validApps) {
            val appData = AppData(AppResolveInfo(resolveInfo))
            filter.judgeSourceType(appData)
            allAppList.add(appData)
        }

        printItemSourceType(allAppList)
        return filter.getGameApps(allAppList)
    }

    /**
     * Logs name, source and subSource of each item in batches to keep log lines bounded. With 120
     * items it flushes at index 50 (51 items), at 100 (50 items) and at 119 (19 items). An empty
     * list logs nothing.
     */
    @JvmStatic
    fun printItemSourceType(list: List<AppData>) {
        // 将数据合并为一条输出
        val size = list.size
        val stringBuffer = StringBuffer()
        for (idx in 0 until size) {
            val item = list[idx]
            stringBuffer.append(item.name + "," + item.source + "," + item.subSource + "#")
            if ((idx > 0 && idx % LOG_ITEM_LIMIT == 0) || idx == size - 1) {
                LogUtils.i(TAG, "info: $stringBuffer")
                stringBuffer.setLength(0)
            }
        }
    }

    /**
     * 通过安装应用的包名获取安装器的包名
     *
     * @param context     上下文
     * @param packageName 安装应用的包名
     */
    @JvmStatic
    fun getInstallerPackageName(context: Context, packageName: String) = try {
        // A package the package manager does not know raises IllegalArgumentException, which is
        // logged and turned into a null result.
        context.packageManager.getInstallerPackageName(packageName)
    } catch (e: IllegalArgumentException) {
        LogUtils.e(TAG, packageName, e)
        null
    }

    @JvmStatic
    fun close(closeable: Closeable?) {
        // A null argument is ignored, and any exception from close is only printed, so callers can
        // use this in cleanup paths.
        if (closeable == null) return
        try {
            closeable.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun getAppVersion(packageName: String): Long {
        val mg = AppApplication.instance.packageManager
        try {
            // Returns the long version code, or 0 when the package is not installed.
            val info = mg.getPackageInfo(packageName, 0)
            return info.longVersionCode
        } catch (e: PackageManager.NameNotFoundException) {
            Log.d(TAG, "getAppVersion name not find")
            return 0L
        }
    }

    fun getAppVersionName(packageName: String): String {
        // Falls back to the "0.1" version name when AppUtils finds no package info.
        val packageInfo: PackageInfo? =
            AppUtils.getPackageInfo(AppApplication.instance, packageName, 0)
        return if (packageInfo != null) packageInfo.versionName else "0.1"
    }

    @JvmStatic
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        // The drawable must report a positive intrinsic width and height, because createBitmap
        // rejects non-positive sizes. The drawable is drawn at its intrinsic size into a new
        // ARGB_8888 bitmap.
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable.draw(canvas)
        return bitmap
    }

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Returns false when there is no active network. Otherwise only Wi-Fi, Ethernet or VPN
        // transports count, so a network with none of these three transports yields false.
        val capabilities = cm.getNetworkCapabilities(cm.activeNetwork)
        if (capabilities == null) {
            LogUtils.i(TAG, "network is null")
            return false
        }
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
    }

    @JvmStatic
    fun showTopSuccess(context: Context, message: String) {
        // The toast is shown only while the global setting differs from VALUE_TOP_SUCCESS; writing
        // that value afterwards keeps it from showing again. The message text is only logged,
        // together with whether the toast was shown this time.
        val topSuccess = CommonUtils.getSettingsGlobal(AppApplication.instance, KEY_TOP_SUCCESS)
        if (topSuccess != VALUE_TOP_SUCCESS) {
            val toast = OSUIToast.makeText(
                context,
                R.string.toast_top_success,
                Toast.LENGTH_LONG
            )
            val yOffset =
                context.resources.getDimensionPixelOffset(R.dimen.px_offset_screen)
            toast.setGravity(Gravity.BOTTOM, 0, yOffset)
            val padding =
                context.resources.getDimensionPixelOffset(R.dimen.margin_16)
            toast.setPadding(padding, padding, padding, padding)
            toast.setMessageCompoundDrawables(R.drawable.ic_toast_top_success, 0)
            toast.show()
            CommonUtils.putSettingsGlobal(
                AppApplication.instance,
                KEY_TOP_SUCCESS,
                VALUE_TOP_SUCCESS
            )
        }
        LogUtils.i(TAG, "top success:[$message,${topSuccess != VALUE_TOP_SUCCESS}]")
    }

    @JvmStatic
    fun getResolveInfoList(context: Context, packageName: String): List<ResolveInfo> {
        // Prefers activities matched by the leanback launch intent, and queries the regular launch
        // intent only if that produced nothing. The result is empty when neither intent exists.
        val result = ArrayList<ResolveInfo>()
        var intent: Intent?
        intent = context.packageManager.getLeanbackLaunchIntentForPackage(packageName)
        intent?.run {
            @Suppress("DEPRECATION")
            result.addAll(
                context.packageManager.queryIntentActivities(
                    this, PackageManager.MATCH_ALL
                )
            )
        }

        if (result.isEmpty()) {
            intent = context.packageManager.getLaunchIntentForPackage(packageName)
            intent?.run {
                @Suppress("DEPRECATION")
                result.addAll(
                    context.packageManager.queryIntentActivities(
                        this, PackageManager.MATCH_ALL
                    )
                )
            }
        }
        return result
    }

    @JvmStatic
    fun needCheckDeveloper(): Boolean = Feature.isSupportDeveloper(BuildConfig.isOversea)

    @JvmStatic
    fun isDeveloperAccount(): Boolean {
        var isDeveloper = false
        // Reads "is_developer" from the logged-in user's JSON payload and treats only the value 1
        // as a developer. Malformed JSON, a missing field or no login all give false.
        if (MatrixCoreSdk.isLogin()) {
            val appInfo = MatrixCoreSdk.getLoginUserInfo()!!.appUserInfo
            try {
                val jsonObject = JSONObject(appInfo)
                if (jsonObject.has("is_developer")) {
                    isDeveloper = jsonObject.getInt("is_developer") == 1
                }
            } catch (e: JSONException) {
                LogUtils.d(TAG, "isDeveloperAccount error")
            }
        }
        LogUtils.d(TAG, "isDeveloperAccount isDeveloper $isDeveloper")
        return isDeveloper
    }

    @JvmStatic
    fun startActivity(context: Context, info: ActivityInfo, bundle: Bundle) {
        // Builds an explicit launcher intent for the given activity; one specific package
        // additionally receives intent_extra_type 2.
        val intent = Intent(Intent.ACTION_MAIN).apply {
            addCategory(Intent.CATEGORY_LAUNCHER)
            setClassName(info.packageName, info.name)
            if (TextUtils.equals(info.packageName, "com.prilevik.seethrough.setting")) {
                putExtra("intent_extra_type", 2)
            }
        }
        runCatching {
            // The activity is started directly only when it is enabled and resolvable. Otherwise
            // the package's default launch intent is used, and a missing one throws so that the
            // failure branch runs.
            when {
                info.enabled && !AppUtils.getResolveInfoList(context, intent, PackageManager.GET_META_DATA).isNullOrEmpty() -> {
                    intent.putExtra("origin_from", "app_manager")
                    intent.putExtra("enter_from", "app_manager")
                    AppUtils.startActivity(context, intent)
                }

                else -> {
                    LogUtils.i(TAG, "${info.enabled}, ${info.packageName}/${info.name}")
                    //启动主Activity
                    val launchIntent: Intent =
                        context.packageManager.getLaunchIntentForPackage(info.packageName)
                            ?: throw PackageManager.NameNotFoundException("Don't find matched app")
                    launchIntent.putExtra(
                        "origin_from",
                        "app_manager"
                    )
                    launchIntent.putExtra(
                        "enter_from",
                        "app_manager"
                    )
                    AppUtils.startActivity(context, launchIntent)
                }
            }
            // Reached only after a successful start, so the caller's bundle is stamped with
            // success before being reported.
            TeaTrackerHelper.onAppStartUp(info.packageName)
            bundle.putString("result", "success")
            bundle.putString("fail_reason", "")
            TeaTracker.onGoApp(context, bundle)
        }.onFailure {
            // Any failure while launching, including the NameNotFoundException thrown above, shows
            // a toast and reports "fail" with reason "no_app" through the same bundle.
            it.printStackTrace()
            Utils.showToast(context, R.string.toast_open_app_failed)
            LogUtils.i(TAG, "start failed: ${info.packageName}/${info.name}")
            bundle.putString("result", "fail")
            bundle.putString("fail_reason", "no_app")
            TeaTracker.onGoApp(context, bundle)
        }
    }

    @JvmStatic
    fun showAppPermission(context: Context, packageName: String, name: String) {
        // Tries a dedicated permission-details action on the permission controller. If nothing
        // resolves it, falls back to OverlayUtils.launchPermission.
        val intent = Intent("android.intent.pico.app.dialog.PERMISSION_DETAILS")
        intent.setPackage("com.android.permissioncontroller")
        intent.putExtra(Intent.EXTRA_PACKAGE_NAME, packageName)
        val infoList = AppUtils.getResolveInfoList(
            context, intent, PackageManager.GET_META_DATA
        )
        if (infoList.isNullOrEmpty()) {
            OverlayUtils.launchPermission(context, packageName, name)
        } else {
            context.startActivity(intent)
        }
    }

    @JvmStatic
    fun showToast(context: Context, resId: Int, leftResId: Int = 0) {
        // Shows a long toast near the bottom with fixed padding. A left icon and its padding are
        // added only when leftResId is positive.
        val toast = OSUIToast.makeText(
            context,
            resId,
            Toast.LENGTH_LONG
        )
        val yOffset =
            context.resources.getDimensionPixelOffset(R.dimen.px_540)
        toast.setGravity(Gravity.BOTTOM, 0, yOffset)
        val padding =
            context.resources.getDimensionPixelOffset(R.dimen.px_16)
        toast.setPadding(padding, padding, padding, padding)
        if (leftResId > 0) {
            val drawablePadding =
                context.resources.getDimensionPixelOffset(R.dimen.px_8)
            toast.setMessageCompoundDrawablePadding(drawablePadding)
            toast.setMessageCompoundDrawables(leftResId, 0)
        }
        toast.show()
    }

    @JvmStatic
    fun queryAppRefundStatus(app: AppResolveInfo): Int {
        // Web apps skip the query and return DEFAULT. For other apps, a content provider is called
        // with the package name, under the INVOKE_MAX_TIME timeout.
        val isWebApp = app.isWebApp
        var status = AppStatus.DEFAULT.value
        if (!isWebApp) {
            val time = System.currentTimeMillis()
            var client: ContentProviderClient? = null
            var bundle: Bundle? = null
            runCatching {
                bundle = runBlocking {
                    withTimeout(INVOKE_MAX_TIME) {
                        val paramBundle = Bundle()
                        paramBundle.putString("package_name", app.packageName)
                        val resolver = AppApplication.instance.contentResolver
                        client = resolver.acquireContentProviderClient(Uri.parse("content://com.quasavex.store.refundstatusprovider"))
                        client?.call("getAppRefundStatus", null, paramBundle)
                    }
                }
            }.onFailure {
                LogUtils.e(TAG, "query failed ${app.packageName}", it)
            }
            // If the call failed, timed out or returned no "app_status" key, the status stays
            // DEFAULT.
            if ((bundle != null) && bundle!!.containsKey("app_status")) {
                status = bundle!!.getInt("app_status", AppStatus.DEFAULT.value)
            }
            // The provider client is closed here whether or not the call succeeded, because it is
            // captured outside runCatching.
            client?.close()
            LogUtils.i(
                TAG,
                "status data: $status, ${System.currentTimeMillis() - time}"
            )
        }
        return status
    }

    @JvmStatic
    fun gotoPicoStore(context: Context, appData: AppData) {
        // An app id of 0 or an empty package name opens the store's main screen, if it is
        // installed. Otherwise the detail deep link is tried first.
        if ((appData.appId == 0L) || (appData.app.packageName.isEmpty())) {
            val intent = context.packageManager.getLaunchIntentForPackage("com.quasavex.store")
            intent?.apply {
                AppUtils.startActivity(context, this)
            }
        } else {
            val packageName = appData.app.packageName
            runCatching {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    val scheme =
                        "picostore://detail/app?package_name=$packageName&origin_from=app_manager&origin_group_id=${appData.appId}"
                    data = Uri.parse(scheme)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }.onFailure {
                // Reached when starting the deep link throws; it opens the same detail page
                // through an action intent with the id and package as extras.
                val intent = AppUtils.actionToIntent("quasavex.intent.action.storedetail")
                intent.putExtra("intent_extra_app_id", appData.appId)
                intent.putExtra("intent_extra_type", 2)
                intent.putExtra("intent_extra_app_packagename", packageName)
                intent.putExtra("origin_from", "app_manager")
                intent.putExtra("origin_group_id", appData.appId)
                AppUtils.startActivity(context, intent)
            }
        }
    }

    fun isInstalled(packageName: String): Boolean {
        var result = false
        // Returns true only if getPackageInfo returns without throwing; NameNotFoundException or
        // any other failure leaves it false.
        runCatching { AppApplication.instance.packageManager.getPackageInfo(packageName, 0) }
            .onSuccess { result = it != null }
        return result
    }

    @JvmStatic
    fun getAutoFitTextSize(view: TextView, textSize: Int, maxWidth: Int): Int {
        // Returns textSize unchanged when the padded width is not positive or the transformed text
        // already fits. Otherwise it binary-searches a smaller size between 0 and textSize,
        // truncated to Int.
        val targetWidth = maxWidth - view.paddingLeft - view.paddingRight
        var bestSize = textSize
        if (targetWidth > 0) {
            var text: CharSequence? = view.text
            val transformationMethod = view.transformationMethod
            if (transformationMethod != null) {
                text = transformationMethod.getTransformation(text, view)
            }
            val paint = TextPaint()
            paint.set(view.paint)
            paint.textSize = textSize.toFloat()
            if (paint.measureText(text, 0, text!!.length) > targetWidth) {
                val displayMetrics = view.resources.displayMetrics
                bestSize =
                    computeAutoFitTextSize(
                        text,
                        paint,
                        targetWidth.toFloat(),
                        0f,
                        textSize.toFloat(),
                        1f,
                        displayMetrics
                    )
                        .toInt()
            }
        }
        return bestSize
    }

    @JvmStatic
    private fun computeAutoFitTextSize(
        text: CharSequence,
        paint: TextPaint,
        targetWidth: Float,
        low: Float,
        high: Float,
        precision: Float,
        displayMetrics: DisplayMetrics
    ): Float {
        // Recursive bisection with a 1-pixel precision from the caller. Example: low 0, high 40
        // tries 20, then 30 or 10, and stops when the range is under 1, returning low, the last
        // size that fitted. With COMPLEX_UNIT_PX, applyDimension returns mid unchanged.
        val mid = (low + high) / 2
        paint.textSize =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mid, displayMetrics)
        val maxLineWidth = paint.measureText(text, 0, text.length).toFloat()
        return if (high - low < precision) {
            low
        } else if (maxLineWidth > targetWidth) {
            computeAutoFitTextSize(
                text,
                paint,
                targetWidth,
                low,
                mid,
                precision,
                displayMetrics
            )
        } else if (maxLineWidth < targetWidth) {
            computeAutoFitTextSize(
                text,
                paint,
                targetWidth,
                mid,
                high,
                precision,
                displayMetrics
            )
        } else {
            mid
        }
    }

    /**
     * Maps a tab id to its reported value. Unknown ids fall back to "update", the same as "update"
     * itself.
     */
    fun getTabValue(tabName: String) = when(tabName) {
        "all" -> "all"
        "app" -> "application"
        "game" -> "entertainment"
        "update" -> "update"
        "unknown" -> "unknown"
        "not_installed" -> "uninstalled"
        else -> "update"
    }

    /**
     * Only the BANNER style is reported as "big_picture"; every other mode is "small_icon".
     */
    fun getModeValue(mode: Int) = if (mode == MenuBtnHelper.UIStyle.BANNER.value)
        "big_picture" else "small_icon"


    /**
     * "recent" and any unlisted sort type, including "default", both report "time".
     */
    fun getSortValue(sortType: String) = when (sortType) {
        "recent" -> "time"
        "name" -> "name_asc"
        "name_reverse" -> "name_desc"
        else -> "time"
    }

    fun getApplistData(
        favorAppMap: Map<String, AppInfo>,
        list: List<AppData>
    ): Bundle {
        // Counts favourites by package name. An app counts as updatable only when it was not
        // entered from search, is not a web app, its installed version is below the store version,
        // and the device is supported.
        var favorNum = 0
        var updateNum = 0
        val bundle = Bundle()
        for (appData in list) {
            val packageName = appData.app.packageName
            if (favorAppMap.containsKey(packageName)) favorNum++
            val canUpdate =
                (!appData.isSearchEnter) &&
                    (!appData.app.isWebApp) &&
                    (appData.version < appData.storeVersionCode) &&
                    (appData.deviceSupport)
            if (canUpdate) updateNum++
        }
        bundle.putInt(KEY_FAVOR_NUM, favorNum)
        bundle.putInt(KEY_UPDATE_NUM, updateNum)
        return bundle
    }

    /**
     * Number of grid rows, rounded up. Example: 7 items with 3 spans gives 1 + 7/3 = 3 rows, and 6
     * items give 2. Zero or negative totals give 0.
     */
    @JvmStatic
    fun getRecyclerViewItemRows(totalSize: Int, spanCount: Int): Int = when {
        totalSize <= 0 -> 0

        totalSize <= spanCount -> 1

        totalSize % spanCount == 0 -> totalSize / spanCount

        else -> 1 + totalSize / spanCount
    }

    // 在IO线程延迟后切回主线程执行
    @JvmStatic
    fun postDelayed(run: () -> Unit) {
        // Each call starts a new IO-scoped coroutine that is not tied to any lifecycle, waits
        // TIME_DELAY ms, then runs the block on the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            delay(TIME_DELAY)
            withContext(Dispatchers.Main) {
                run.invoke()
            }
        }
    }

    @JvmStatic
    fun stringToByte(size: String): Float {
        var appSize = 0f
        try {
            appSize = size.subSequence(0, size.length - 2).toString().toFloat()
            if (size.endsWith("GB")) {
                appSize *= 1024f
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return appSize
    }

    @JvmStatic
    fun byteToString(size: Long): String {
        // Both divisors fit in Int, since 1024³ is 2^30. Example: 3221225472 bytes gives "3.0GB",
        // and 1572864 bytes gives "1.5MB", rounded half-up to one decimal.
        val MB = 1024 * 1024
        val GB = MB * 1024
        return if (size >= GB) {
            BigDecimal(size.toString()).divide(
                BigDecimal(GB.toString()),
                1,
                BigDecimal.ROUND_HALF_UP
            ).toString() + "GB"
        } else {
            BigDecimal(size.toString()).divide(
                BigDecimal(MB.toString()),
                1,
                BigDecimal.ROUND_HALF_UP
            ).toString() + "MB"
        }
    }

    @JvmStatic
    fun timeToString(time: Long): String {
        // Input is in seconds and is scaled to milliseconds before formatting with the default
        // locale.
        val formatDay = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
        return formatDay.format(Date(1000 * time))
    }

    @JvmStatic
    fun isViewTouched(view: View, event: MotionEvent): Boolean {
        // Compares raw screen coordinates with the view's visible rectangle in global coordinates,
        // edges inclusive.
        val rect = Rect()
        view.getGlobalVisibleRect(rect)
        return (event.rawX >= rect.left && event.rawX <= rect.right &&
            event.rawY <= rect.bottom && event.rawY >= rect.top)
    }
}
