/*
 * Builds the app list for display by merging three sources into one map keyed as the caller's
 * filter decides: launcher apps, non-system leanback-launcher activities plus stored web apps, and
 * placeholder empty cards. Web app rows live in a content provider reached through an unstable
 * client; reads are serialized on a lock, while delete and the preload insert do not take it.
 * Preloading writes a browser row and a configured list once, then sets a global settings flag so
 * later calls skip it. Web app icons and banners are looked up from config by category.
 */
package com.prilevik.appmanager.datacache

import android.content.ContentProviderClient
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import com.prilevik.app.res.utils.LogUtils
import com.prilevik.app.res.utils.webapp.WebApp
import com.prilevik.app.res.utils.webapp.WebAppUtils
import com.prilevik.appmanager.AppApplication
import com.prilevik.appmanager.BuildConfig
import com.prilevik.appmanager.OverlayUtils
import com.prilevik.appmanager.datacache.entity.AppResolveInfo
import com.prilevik.appmanager.datacache.webapp.WebAppProvider
import com.prilevik.appmanager.entity.AppData
import com.prilevik.appmanager.ui.app.EmptyCardConfig
import com.prilevik.appmanager.ui.webapp.WebAppsConfig
import com.prilevik.appmanager.utils.Utils
import com.prilevik.common.AppUtils
import com.prilevik.common.CommonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

object DataManager {
    const val TAG = "DataManager"

    /**
     * Global setting that marks preload as done; initPreloadWebApps compares the stored value to
     * VALUE_WEBAPPS, so any other value, including the default 0, triggers the preload.
     */
    private const val KEY_WEBAPPS = "init_webapps"
    private const val VALUE_WEBAPPS = 1
    /**
     * Taken only by getWebApps, so at most one provider query through it runs at a time.
     */
    private val sLock: Any = Any()

    /**
     * The filter receives each resolve info and the map to fill, and decides the key and whether
     * to add it. It is called from two IO threads at once, so it must not touch shared state
     * without its own guarding. The call blocks the calling thread until both jobs finish.
     */
    @JvmStatic
    fun getAllApps(
        context: Context,
        filter: (appInfo: AppResolveInfo, data: HashMap<String, AppData>) -> Unit
    ): List<AppData> {
        val data = LinkedHashMap<String, AppData>()
        runBlocking {
            // Each async job writes only its own map, so the two jobs never share a map; merging
            // happens after both are awaited.
            val localData = HashMap<String, AppData>()
            val launcherAppsJob = async(context = Dispatchers.IO) {
                val activityList = OverlayUtils.getAllAppList(context)
                for (info in activityList) {
                    filter.invoke(AppResolveInfo(info), localData)
                }
            }
            val pvrcloudApps = HashMap<String, AppData>()
            val pvrcloudJob = async(context = Dispatchers.IO) {
                val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
                val cloudAppsList = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_ALL)
                for (info in cloudAppsList) {
                    // System packages are left out of this source.
                    if (!AppUtils.isSystemApp(context, info.activityInfo.packageName)) {
                        filter.invoke(AppResolveInfo(info), pvrcloudApps)
                    }
                }
                // Web apps go through the same filter into the same map as the leanback apps, so
                // an entry under a key that is already present replaces it.
                if (WebAppUtils.isShowWebApp(context = context, isOversea = BuildConfig.isOversea)) {
                    val webApps = getWebApps(context = context)
                    for (entry in webApps.entries) {
                        filter.invoke(entry.value, pvrcloudApps)
                    }
                }
            }
            // Runs on the blocking coroutine while the two jobs are still working; empty cards are
            // written straight into data so they form the lowest-priority layer.
            EmptyCardConfig.addEmptyCards {
                it.hide = EmptyCardConfig.isHideEmptyCard(AppApplication.instance, it.packageName)
                val appData = AppData(AppResolveInfo(null, it))
                appData.source = "store"
                appData.subSource = "app"
                appData.appId = it.appId
                data[it.packageName] = appData
            }
            // Later puts override earlier entries: launcher apps win over other apps, which win over empty cards
            pvrcloudJob.await()
            data.putAll(pvrcloudApps)
            launcherAppsJob.await()
            data.putAll(localData)
        }
        // Values come out in insertion order. A key first set by an empty card keeps its early
        // slot even when a later putAll replaces its value: card a, then local b, then local a
        // gives a, b.
        return ArrayList(data.values)
    }

    @JvmStatic
    fun getWebApps(context: Context, selection: String? = null): HashMap<String, AppResolveInfo> {
        val data = HashMap<String, AppResolveInfo>()
        synchronized(sLock) {
            // Held outside runCatching so the client can be closed after the cursor has been read,
            // whether the query succeeded or failed.
            var client: ContentProviderClient? = null
            runCatching {
                client = context.contentResolver.acquireUnstableContentProviderClient(WebAppProvider.URI)
                client?.query(WebAppProvider.URI, null, selection, null, null)
            }.onSuccess {
                LogUtils.i(TAG, "count:" + it?.count)
                it?.let { cursor ->
                    if (cursor.count > 0) {
                        while (cursor.moveToNext()) {
                            val id = cursor.getInt(cursor.getColumnIndex("_id"))
                            // Null text columns become ""; a row without a webAppId, which keys
                            // the web app, is skipped.
                            val webAppId = cursor.getString(cursor.getColumnIndex("webAppId")) ?: continue
                            val pkg = cursor.getString(cursor.getColumnIndex("package")) ?: ""
                            val action = cursor.getString(cursor.getColumnIndex("action")) ?: ""
                            val category = cursor.getString(cursor.getColumnIndex("category")) ?: ""
                            val name = cursor.getString(cursor.getColumnIndex("name")) ?: ""
                            val url = cursor.getString(cursor.getColumnIndex("url")) ?: ""
                            val icon = cursor.getString(cursor.getColumnIndex("icon")) ?: ""
                            val version = cursor.getString(cursor.getColumnIndex("version")) ?: ""
                            val isPWA = cursor.getInt(cursor.getColumnIndex("isPWA"))
                            val type = cursor.getInt(cursor.getColumnIndex("type"))
                            val lastStartTime = cursor.getLong(cursor.getColumnIndex("last_start_time"))
                            val lastUpdateTime = cursor.getLong(cursor.getColumnIndex("last_update_time"))
                            val webApp = WebApp(
                                id,
                                webAppId,
                                pkg,
                                action,
                                category,
                                name,
                                url,
                                icon,
                                version,
                                isPWA,
                                type,
                                lastStartTime,
                                lastUpdateTime
                            )
                            LogUtils.i(
                                TAG,
                                "webApp: $id, $lastStartTime, $lastUpdateTime, $name, $url"
                            )
                            val appResolveInfo: AppResolveInfo
                            // Only the browser row is given a real resolve info, taken from the
                            // first activity found for its package; when none is found, and for
                            // every other web app, an empty AppResolveInfo is used and the
                            // attached webApp identifies the entry.
                            if (webAppId == WebAppUtils.getPicoBrowserPackage(isOversea = BuildConfig.isOversea)) {
                                val list = AppUtils.getResolveInfoList(context, webAppId, 0)
                                appResolveInfo = if (list.isNullOrEmpty()) {
                                    AppResolveInfo()
                                } else {
                                    AppResolveInfo(list[0])
                                }
                            } else {
                                appResolveInfo = AppResolveInfo()
                            }
                            appResolveInfo.webApp = webApp
                            data[webAppId] = appResolveInfo
                        }
                    }
                    // The cursor is closed here, before the client that produced it is closed
                    // below.
                    cursor.close()
                }
            }.onFailure {
                it.printStackTrace()
            }
            client?.close()
        }
        return data
    }

    @JvmStatic
    fun deleteWebApp(context: Context, webAppId: String) {
        runCatching {
            context.contentResolver.acquireUnstableContentProviderClient(WebAppProvider.URI)
        }.onSuccess {
            it?.delete(WebAppProvider.URI, "webAppId=?", arrayOf(webAppId))
            it?.close()
        }.onFailure {
            LogUtils.e(TAG, "deleteWebApp $webAppId", it)
        }
    }

    @JvmStatic
    fun initPreloadWebApps(context: Context) {
        if (BuildConfig.isOversea) {
            val hasInit = CommonUtils.getSettingsGlobal(context, KEY_WEBAPPS, 0)
            if (hasInit != VALUE_WEBAPPS) {
                runCatching {
                    context.contentResolver.acquireUnstableContentProviderClient(WebAppProvider.URI)
                }.onSuccess { client ->
                    client?.let {
                        val startTime = System.currentTimeMillis()
                        val values = ContentValues().apply {
                            val browserPackage = WebAppUtils.getPicoBrowserPackage(isOversea = true)
                            put("webAppId", browserPackage)
                            put("type", WebAppUtils.VALUE_APP)
                            put("name", "browser")
                            val startTimeMap = LinkedHashMap<String, Long>()
                            Utils.appendPkgUsageStats(recentMap = startTimeMap, packageName = browserPackage)
                            // The start time comes from usage stats; if the browser has no entry
                            // the lookup is null and the column is stored as null.
                            put("last_start_time", startTimeMap[browserPackage])
                            put("last_update_time", 0)
                        }
                        it.insert(WebAppProvider.URI, values)
                        val list = WebAppsConfig.getPreloadWebApps(context)
                        // A null preload list leaves only the browser row inserted.
                        if (list != null) {
                            it.bulkInsert(WebAppProvider.URI, list)
                        }
                        CommonUtils.putSettingsGlobal(context, KEY_WEBAPPS, VALUE_WEBAPPS)
                        LogUtils.i(
                            TAG,
                            "initWebApps finish:" + (System.currentTimeMillis() - startTime)
                        )
                        // The client is closed only on this path; it is released here after the
                        // flag is written.
                        it.close()
                    }
                }.onFailure { LogUtils.e(TAG, "initWebApps", it) }
            } else {
                LogUtils.i(TAG, "initWebApps: $hasInit")
            }
        }
    }

    @JvmStatic
    fun getWebAppIconDrawable(context: Context, category: String, startTime: Long): Drawable? {
        // The icon is picked by config from the category and the start time.
        return WebAppsConfig.getWebAppIcon(context.resources, category, startTime)
    }

    @JvmStatic
    fun getWebAppBannerDrawable(context: Context, webApp: WebApp?): Drawable? {
        // Only a non-null web app with a non-empty category gets a banner; the check makes the
        // non-null assertion below hold, and every other case returns null.
        if (webApp != null && !webApp.category.isNullOrEmpty()) {
            return WebAppsConfig.getWebAppBannerIcon(context.resources, webApp.category!!)
        }
        return null
    }
}
