/*
 * Classifies installed and web apps into sources, filters them into categories and sorts them for
 * an AllAppAdapter. On construction the device type picks one fixed set of category filters. Favor
 * filters can be added later, and every lookup matches filters by their type string. Two maps are
 * shared state: store data, which judgeSourceType reads when filling each AppData, and last-start
 * times, which the "recent" sort reads. sortData records the last sort type and adapter, so that
 * later usage refreshes and appended apps re-sort the same list in the same way.
 */
package com.prilevik.appmanager

import android.text.TextUtils
import com.prilevik.app.res.utils.DeviceType
import com.prilevik.appmanager.adapter.AllAppAdapter
import com.prilevik.appmanager.dao.AppInfo
import com.prilevik.appmanager.datacache.DataManager
import com.prilevik.appmanager.datacache.backlist.AppListController
import com.prilevik.appmanager.datacache.entity.AppResolveInfo
import com.prilevik.appmanager.entity.AppData
import com.prilevik.appmanager.entity.StoreAppInfo
import com.prilevik.appmanager.utils.Utils
import com.prilevik.common.AppUtils
import com.prilevik.common.SPUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class Filter {
    /**
     * Set by every filterData call, even to null when the type is unknown; appendData and
     * removeData do nothing while it is null.
     */
    private var mSelectedFilter: IFilter? = null//当前选择的过滤器
    /**
     * Searched in insertion order by getTargetFilter, so if two filters share a type, the earlier
     * one wins.
     */
    private val mFilterList: MutableList<IFilter> by lazy { ArrayList() }//过滤器集合
    /**
     * Keyed by package name; judgeSourceType uses it to detect store apps and to copy store
     * fields, so it should be refreshed before apps are classified.
     */
    private val mStoreSourceDataMap: MutableMap<String, StoreAppInfo> by lazy { LinkedHashMap() }//市场数据
    /**
     * Keyed by webAppId; used only as the sort key for "recent", where a missing entry counts as
     * lowest.
     */
    private val mRecentMap: MutableMap<String, Long> by lazy { LinkedHashMap() }//启动统计数据
    /**
     * Empty until sortData or getSortType sets it; an empty type matches no sort branch, so only
     * favorites get ordered.
     */
    private var mCurrSortType = "" //记录上次排序类型
    private var mCurrAdapter: AllAppAdapter? = null//记录上次排序的adapter

    init {
        initByDeviceType()
    }

    /**
     * 先判断设备类型，确定过滤逻辑
     */
    private fun initByDeviceType() {
        if (DeviceType.isToB()) {
            initToB()
        } else {
            initToC()
        }
    }

    private fun initSourceDataFromStore() {
    }

    private fun initToC() {
        mFilterList.add(TocAllApp())
        mFilterList.add(TocApp())
        mFilterList.add(TocGame())
        mFilterList.add(TocUnKnown())
    }

    private fun initToB() {
        mFilterList.add(TobAllApp())
        mFilterList.add(TobApp())
        mFilterList.add(TobGame())
        mFilterList.add(TobUnKnown())
    }

    /**
     * Adds the two favor filters after the category filters, both sharing favorMap; a second call
     * adds duplicates that getTargetFilter never reaches, so only the first map takes effect.
     */
    fun addFavorFilter(favorMap: Map<String, AppInfo>) {
        mFilterList?.let {
            var filter = Favor()
            filter.mAppFavorMap = favorMap
            it.add(filter)

            var unFilter = NotFavor()
            unFilter.mAppFavorMap = favorMap
            it.add(unFilter)
        }
    }

    /**
     * 市场数据缓存
     */
    fun refreshStoreMap(map: HashMap<String, StoreAppInfo>) {
        // Replaces the whole cache with copies of the entries, so packages dropped from the new
        // map stop counting as store apps.
        mStoreSourceDataMap.clear()
        for (entry in map.entries) {
            mStoreSourceDataMap[entry.key] = entry.value
        }
    }

    /**
     * Merges usage stats first, then writes each web app's last start time under its webAppId, so
     * a web app's own time overrides any stats value for the same key.
     */
    fun initPkgUsageStatsData(allApps: List<AppData>) {
        Utils.appendPkgUsageStats(mRecentMap)
        // 补充webapp的启动数据
        for (item in allApps) {
            if (item.app.webApp != null) {
                mRecentMap[item.app.webAppId] = item.app.lastStartTime()
            }
        }
    }

    fun updateWebAppUsageStatsData(webApp: AppResolveInfo, isDelete: Boolean) {
        // Removing the entry makes the web app sort to the end under "recent".
        if (isDelete) {
            mRecentMap.remove(webApp.webAppId)
        } else {
            mRecentMap[webApp.webAppId] = webApp.lastStartTime()
        }
    }

    fun refreshPkgUsageStatsDat4Start() {
        // Runs off the main thread and waits 500 ms before reading stats. The re-sort hops back to
        // Main because it touches the adapter; if sortData has never run, there is no adapter and
        // nothing is redrawn.
        CoroutineScope(Dispatchers.IO).launch {
            delay(500) // 延迟500ms后获取
            Utils.appendPkgUsageStats(mRecentMap)
            // 获取最新的webapp数据
            val webApps = DataManager.getWebApps(AppApplication.instance)
            webApps.forEach {
                mRecentMap[it.value.webAppId] = it.value.lastStartTime()
            }

            withContext(Dispatchers.Main) {
                if (mCurrAdapter != null) {
                    sortData(mCurrSortType, mCurrAdapter!!)
                }
            }
        }
    }

    /**
     * Builds the list as favorites first, newest favorTime first, followed by non-favorites in the
     * order the type asks for. If no filter of type "favor" or "not_favor" is registered, that
     * part is left out; with neither, the adapter gets an empty list.
     */
    fun sortData(type: String, adapter: AllAppAdapter) {
        //收藏置顶
        var topList = getTargetFilter("favor")?.filter(adapter.list)
        if (topList != null && topList.size > 1) {
            // The lambda names its parameters in swapped order, so the comparison is descending:
            // favor times 100, 300 and none (0) give 300, 100, 0.
            topList.sortWith { data2, data1 ->
                compareValues(
                    data1.favorInfo?.favorTime ?: 0L,
                    data2.favorInfo?.favorTime ?: 0L
                )
            }
        }

        //未收藏置底
        var bottomList = getTargetFilter("not_favor")?.filter(adapter.list)
        when (type) {
            "recent" -> {  //最近启动
                if (bottomList != null && bottomList.size > 1) {
                    // Sorts by start time, descending; compareValues ranks null below any value,
                    // so apps without a start time come last.
                    bottomList.sortWith { data2, data1 ->
                        compareValues(
                            mRecentMap[data1.app.webAppId],
                            mRecentMap[data2.app.webAppId]
                        )
                    }
                }
            }
            "name" -> { //字母正序
                if (bottomList != null && bottomList.size > 1) {
                    // Sorts ascending by pinYinSortKey.
                    bottomList.sortWith { data1, data2 ->
                        compareValues(
                            data1.pinYinSortKey,
                            data2.pinYinSortKey
                        )
                    }
                }
            }
            "name_reverse" -> { //字母倒序
                if (bottomList != null && bottomList.size > 1) {
                    // Same key as "name" with the parameters swapped, giving descending order.
                    bottomList.sortWith { data2, data1 ->
                        compareValues(
                            data1.pinYinSortKey,
                            data2.pinYinSortKey
                        )
                    }
                }
            }
            "default" -> { //安装时间（默认）
                if (bottomList != null && bottomList.size > 1) {
                    // Sorts by lastUpdateTime, descending, so the most recently installed or
                    // updated apps come first; any other type leaves the non-favorites in filter
                    // order.
                    bottomList.sortWith { data2, data1 ->
                        compareValues(data1.app.lastUpdateTime(AppApplication.instance),
                            data2.app.lastUpdateTime(AppApplication.instance))
                    }
                }
            }
        }
        var sortedList = ArrayList<AppData>()
        topList?.let {
            sortedList.addAll(it)
        }
        bottomList?.let {
            sortedList.addAll(it)
        }
        adapter.setNewData(sortedList)
        // Remembered so that refreshPkgUsageStatsDat4Start and appendData can repeat this sort on
        // the same adapter.
        mCurrSortType = type
        mCurrAdapter = adapter
        adapter.notifyDataSetChanged()
    }

    /**
     * 设置数据过滤，分类过滤和查询过滤
     * @param type          过滤的类型
     * @param adapter       接收过滤结果的adapter
     * @param allAppList    过滤前的原始数据
     * @param isEdit        是否进行keyword过滤
     * @param keyword       过滤用的keyword
     */
    fun filterData(type: String, adapter: AllAppAdapter, allAppList: List<AppData>, isEdit: Boolean, keyword: String) {
        // The keyword search runs first and the category filter then narrows its result. If no
        // filter matches type, the adapter keeps its old data.
        mSelectedFilter = getTargetFilter(type)
        var appList: List<AppData> = allAppList
        if (isEdit && !TextUtils.isEmpty(keyword)) {
            val search = Search()
            search.mKeyWord = keyword
            appList = search.filter(allAppList)
        }
        if (mSelectedFilter != null) {
            val filterData = mSelectedFilter!!.filter(appList)
            adapter.setNewData(filterData)
        }
    }


    fun getGameApps(allAppList: List<AppData>): ArrayList<String> {
        var gameList = getTargetFilter("game")?.filter(allAppList)
        val gameAppList = ArrayList<String>()
        gameList?.let {
            for (gameApp in it) {
                gameAppList.add(gameApp.app.packageName)
            }
        }
        return gameAppList
    }

    fun getUpdateApps(allAppList: List<AppData>): List<AppData> {
        val updateAppList = ArrayList<AppData>()
        for (appData in allAppList) {
            // Lists apps whose store version is higher than the local one, that the device
            // supports and whose status is not INSTALL_SUCCESS. Example: local 5, store 7,
            // supported, status not INSTALL_SUCCESS, so it is included. judgeSourceType resets
            // storeVersionCode to 0 unless store data exists, so apps without store data rarely
            // qualify.
            if (appData.version < appData.storeVersionCode && appData.deviceSupport && appData.status != INSTALL_SUCCESS) {
                updateAppList.add(appData)
            }
        }
        return updateAppList
    }

    fun getUnKnownApps(allAppList: List<AppData>): List<AppData> {
        val unknownList = getTargetFilter("unknown")?.filter(allAppList)
        val unKnownAppList = ArrayList<AppData>()
        unknownList?.let { unKnownAppList.addAll(it) }
        return unKnownAppList
    }

    fun appendData(adapter: AllAppAdapter, app: AppData) {
        // Classifies the app before inRule runs, so the filter sees its current source and
        // subSource; the app is added and re-sorted only if it matches the selected filter.
        judgeSourceType(app)
        Utils.log("appendData ${app.app?.packageName}, ${app.source},${app.subSource}")
        if (mSelectedFilter != null && mSelectedFilter!!.inRule(app)) {
            adapter.addData(app)
            sortData(mCurrSortType, adapter)
        }
    }

    fun removeData(adapter: AllAppAdapter, packageName: String) {
        // Removal is skipped while no filter is selected, which matches appendData.
        if (mSelectedFilter != null) {
            adapter.removeData(packageName)
            adapter.notifyDataSetChanged()
        }
    }

    private fun getTargetFilter(type: String): IFilter? {
        for (filter in mFilterList) {
            if (type == filter.type) {
                return filter
            }
        }
        return null
    }

    fun getSortType(): String {
        if (mCurrSortType.isEmpty()) {
            // Reads the saved "sort_key" only while nothing is cached, defaulting to "recent";
            // after that the value in memory wins.
            mCurrSortType = SPUtils.getInstance(AppApplication.instance).getString("sort_key", "recent")
        }
        return mCurrSortType
    }

    fun judgeSourceType(appData: AppData) {
        // Web apps take their installer from the app and are split into game or app by isGame.
        // They return before the store fields are reset.
        if (appData.app.isWebApp) {
            appData.installer = appData.app.installer
            appData.source = "browser"
            if (appData.app.isGame) {
                appData.subSource = "game"
            } else {
                appData.subSource = "app"
            }
            return
        }
        val packageName = appData.app.packageName
        val installer = Utils.getInstallerPackageName(AppApplication.instance, packageName)
        // A null installer leaves the earlier value in place; this must happen before
        // isStoreSource, which reads appData.installer.
        if (installer != null) {
            appData.installer = installer
        }

        // Resets store-derived fields so that a reclassified app keeps no values from an earlier
        // match; only store data filled in below sets them again.
        appData.appId = 0
        appData.imageUrl = ""
        appData.storeName = ""
        appData.storeVersionCode = 0
        appData.deviceSupport = true
        appData.releaseChannel = ""
        appData.releaseId = 0
        appData.version = Utils.getAppVersion(packageName)

        // Checked before the special and store tests, so these packages are always "store"/"app"
        // even when their store data has type 2.
        if (AppListController.isPicoCustomApp(packageName)) {
            appData.source = "store"
            appData.subSource = "app"
            val appInfo = mStoreSourceDataMap.get(packageName)
            appInfo?.let {
                appData.appId = it.appId
                appData.iconUrl = it.appIconUrl
                appData.imageUrl = it.coverLandscapeUrl
                appData.storeName = it.appName
                appData.storeVersionCode = it.versionCode
                appData.storeVersionName = it.versionName
                appData.updateSize = it.updateSize
                appData.updateTime = it.updateTime
                appData.deviceSupport = it.deviceSupport
                appData.releaseChannel = it.releaseChannel
                appData.releaseId = it.releaseId
            }
            return
        }

        if (AppListController.isSpecialApp(packageName)) {
            appData.source = "other"
            appData.subSource = "pre_app"
            return
        }

        // 判断是否来自market
        if (mStoreSourceDataMap.containsKey(packageName) || isStoreSource(appData)) {
            appData.source = "store"

            appData.subSource = "app"

            if (isPicoSDK(packageName)) {
                appData.subSource = "game"
            }

            val appInfo = mStoreSourceDataMap[packageName]
            appInfo?.let {
                if (it.type == 2) {
                    appData.subSource = "game"
                } else {
                    appData.subSource = "app"
                }
                appData.appId = it.appId
                appData.iconUrl = it.appIconUrl
                appData.imageUrl = it.coverLandscapeUrl
                appData.storeName = it.appName
                appData.storeVersionCode = it.versionCode
                appData.storeVersionName = it.versionName
                appData.updateSize = it.updateSize
                appData.updateTime = it.updateTime
                appData.deviceSupport = it.deviceSupport
                appData.releaseChannel = it.releaseChannel
                appData.releaseId = it.releaseId
            }
        } else {
            // For other packages the checks run in order: preloaded game, then system, PUI or
            // preloaded app, then the SDK check, and "2d_app" as the fallback.
            if (isPreloadedGame(packageName)) {
                appData.source = "other"
                appData.subSource = "pre_game"
            } else if (isPreloadedPUI(packageName) || isPreloadedApp(packageName)) { //是否是预装应用
                appData.source = "other"
                appData.subSource = "pre_app"
            } else {
                if (isPicoSDK(packageName)) {
                    appData.source = "other"
                    appData.subSource = "sdk_app"
                } else {
                    appData.source = "other"
                    appData.subSource = "2d_app"
                }
            }
        }
    }

    private fun isStoreSource(appData: AppData): Boolean {
        val installer = appData.installer
        // Compares the installer with this app's own package and three fixed installer names; a
        // null installer matches none of them.
        return (AppApplication.instance.getPackageName() == installer
                || "com.quasavex.store" == installer
                || "com.prilevik.version" == installer
                || "com.quasavex.provision" == installer)
    }

    // PICO SDK 应用
    fun isPicoSDK(packageName: String): Boolean {
        return OverlayUtils.isPicoSDK(AppApplication.instance, packageName)
    }

    private fun isPreloadedPUI(pkgName: String): Boolean {
        return AppUtils.isSystemApp(AppApplication.instance, pkgName) ||
                AppUtils.isPUIApp(AppApplication.instance, pkgName)
    }

    fun isPreloadedApp(packageName: String): Boolean {
        return PreInstalledApps.instance.isPreloadedApp(packageName)
    }

    fun isPreloadedGame(packageName: String): Boolean {
        return PreInstalledApps.instance.isPreloadedGame(packageName)
    }
    /**
     * filter returns a MutableList because sortData sorts the result in place.
     */
    interface IFilter {
        fun filter(appList: List<AppData>): MutableList<AppData>
        fun inRule(app: AppData): Boolean //判断输入的app是否符合该过滤器规则
        val type: String
    }

}
