/*
 * Shows the device's installed apps and the account's not-installed store apps on one screen,
 * switching the list among an app grid, an unknown-source list, an update list and a store list by
 * side-navigation tab or by search text. Local apps load into mAllApp on IO in initData, and
 * filterData and sortData are rerun with the saved tab or the search keyword whenever the list or
 * the tab changes. Package broadcasts from AppActivity then patch mAllApp and the adapters one
 * package at a time. When logged in and online, initOnlineData fetches the account's store apps,
 * caches them in shared preferences, marks the installed ones and collects the rest in
 * mStoreAppList. The chosen tab and sort persist under source_key and sort_key, and a visible
 * search header button marks search mode.
 */
package com.prilevik.appmanager

import android.content.Intent
import android.database.ContentObserver
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.bytedance.osui.basewidget.OSUIToast
import com.bytedance.osui.common.OSUIButton
import com.bytedance.osui.common.OSUIImageButton
import com.bytedance.osui.grouplist.OSUISideNavigation
import com.bytedance.pico.platform.sdk.core.MatrixCoreSdk
import com.prilevik.app.res.utils.DeviceType
import com.prilevik.app.res.utils.Feature
import com.prilevik.app.res.utils.LogUtils
import com.prilevik.appmanager.adapter.AllAppAdapter
import com.prilevik.appmanager.adapter.IDownloadStatus
import com.prilevik.appmanager.adapter.StoreAppAdapter
import com.prilevik.appmanager.adapter.UnknowAppAdapter
import com.prilevik.appmanager.adapter.UpdateAdapter
import com.prilevik.appmanager.dao.AppInfo
import com.prilevik.appmanager.dao.Repository
import com.prilevik.appmanager.datacache.DataManager
import com.prilevik.appmanager.datacache.backlist.AppListController
import com.prilevik.appmanager.datacache.entity.AppResolveInfo
import com.prilevik.appmanager.datacache.webapp.WebAppObserver
import com.prilevik.appmanager.entity.AppData
import com.prilevik.appmanager.entity.FilterData
import com.prilevik.appmanager.entity.StoreAppInfo
import com.prilevik.appmanager.entity.StoreDownloadInfo
import com.prilevik.appmanager.okhttp.HttpsUtils
import com.prilevik.appmanager.settings.SettingUtils
import com.prilevik.appmanager.store.DownloadCallBack
import com.prilevik.appmanager.store.DownloadHelper
import com.prilevik.appmanager.store.StoreDownloadHelper
import com.prilevik.appmanager.utils.DialogHelper
import com.prilevik.appmanager.utils.DisableAppHelper
import com.prilevik.appmanager.utils.LocationTrackingHelper
import com.prilevik.appmanager.utils.TYPE_DISAGREE_STORE_PRIVACY
import com.prilevik.appmanager.utils.TYPE_SWITCH_DEVELOPER
import com.prilevik.appmanager.utils.TYPE_UNINSTALL
import com.prilevik.appmanager.utils.TeaTracker
import com.prilevik.appmanager.utils.TimeUtils
import com.prilevik.appmanager.utils.ToolTipsHelper
import com.prilevik.appmanager.utils.Utils
import com.prilevik.appmanager.utils.menu.AppMenuTabHelper
import com.prilevik.appmanager.utils.menu.MenuBtnHelper
import com.prilevik.appmanager.view.AMCardView
import com.prilevik.appmanager.view.DownloadProgressView
import com.prilevik.common.AppUtils
import com.prilevik.common.SPUtils

import kotlin.concurrent.thread

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Keywords longer than this many characters are cut for the title only, so "minecraft" shows as
 * "minec...".
 */
private const val SEARCH_LIMIT = 5

/**
 * Implements DownloadCallBack so that download failures reach onDownloadError.
 */
class AllAppActivity : AppActivity(), DownloadCallBack {
    /**
     * Every app loaded from the device; the unknown and update lists are derived from it, and
     * newly added packages go in at index 0.
     */
    val mAllApp: MutableList<AppData> by lazy { mutableListOf<AppData>() }
    /**
     * Handed to AllAppAdapter; onItemClickListener indexes it by adapter position, so it must line
     * up with the rows shown.
     */
    val mShowApp: MutableList<AppData> by lazy { mutableListOf<AppData>() }
    private lateinit var mSearchEdit : EditText
    /**
     * Sort options for mSortBtn, appended by Utils.appendAppFilterList in initData and cleared
     * before each reload so they are not appended twice.
     */
    private val mAppSortList : MutableList<FilterData> by lazy { mutableListOf<FilterData>() }
    lateinit var mAdapter: AllAppAdapter
    private lateinit var mUnKnowAdapter: UnknowAppAdapter
    lateinit var mUpdateAdapter: UpdateAdapter
    /**
     * Pinned apps keyed by package name, filled by the Repository observer in initData and read
     * when sorting and when counting pinned apps for tracking.
     */
    val mFavorAppMap: MutableMap<String, AppInfo> by lazy { mutableMapOf<String, AppInfo>() }
    private val mFavorAppList: MutableList<AppData> by lazy { mutableListOf<AppData>() }
    /**
     * Packages being installed by the store: updateData adds one on DOWNLOAD_SUCCESS and drops it
     * on INSTALL_FAILED, and the package-added broadcast also drops it.
     */
    val mInstallSessionList: MutableList<String> by lazy { mutableListOf<String>() }
    private lateinit var mToolTipsHelper: ToolTipsHelper

    lateinit var mMenuBtnHelper : MenuBtnHelper
    lateinit var mStoreAppAdapter: StoreAppAdapter
    /**
     * Store apps of the current account that are not installed, rebuilt by
     * fillItemWithCloudAPIData and handed to mStoreAppAdapter.
     */
    val mStoreAppList : MutableMap<String, StoreAppInfo> by lazy { mutableMapOf<String, StoreAppInfo>() }
    /**
     * All store apps of the logged-in account, keyed by package name in the order the reply or the
     * cache listed them; cleared at the start of each fetch.
     */
    private var mCurrentUserStoreAppInfoMap: LinkedHashMap<String, StoreAppInfo> = LinkedHashMap()
    /**
     * Snapshot of download info by package name, taken before each store fetch and merged into the
     * items by fillItemWithCloudAPIData.
     */
    private var mStoreDownloadMap: HashMap<String, StoreDownloadInfo> = HashMap()
    /**
     * Last queued download-status query; each new query waits for it before running.
     */
    var mJob :Job?=null
    val mFilter : Filter by lazy { Filter() }
    /**
     * Last search text; when it is empty, the saved tab is shown instead of search results.
     */
    private var mSearchKeyword = ""
    /**
     * Lets the first onResume skip the refresh, because initData in onCreate already loads the
     * list.
     */
    private var mFirstLauncher = true

    /**
     * Set when an app leaves the list and reset in onPause; while it is set, entering the
     * not-installed tab refetches store data.
     */
    var mRefreshEnterNotInstall = false
    /**
     * True between onStart and onStop; while it is true, refreshWebApp ignores web-app change
     * notices.
     */
    private var mIsShow = false
    private lateinit var mDisableAppHelper : DisableAppHelper

    /**
     * The online fetch in progress; initOnlineData starts no second fetch until this one
     * completes.
     */
    private var mDataJob: Job? = null
    var mDialogHelper: DialogHelper? = null
    var mLocationTrackingHelper: LocationTrackingHelper?=null
    /**
     * The tab shown last, used to name the tab being left in tracking events.
     */
    var mLastTab=""
    /**
     * Start time of the current tab; the stay time reported on a tab switch is the current time
     * minus this.
     */
    private var mTabEnterTime = System.currentTimeMillis()

    private lateinit var mWebAppObserver : WebAppObserver

    /**
     * The last path segment after DownloadHelper.DOWNLOAD_URI and a slash is taken as the app id,
     * so a URI ending in "/42" gives 42, and a non-numeric tail gives null and is ignored.
     */
    private val mContentObserver: ContentObserver =
        object : ContentObserver(null) {
            override fun onChange(selfChange: Boolean, uri: Uri) {
                val uriStr = uri.toString()
                val id = uriStr.replace(DownloadHelper.DOWNLOAD_URI + "/", "")
                try {
                    val appId = id.toLongOrNull()
                    if(appId!=null){
                        // Only an adapter that takes download status can be updated, because
                        // updateData casts the current adapter to IDownloadStatus.
                        if(mRecyclerView.adapter !is IDownloadStatus){
                            LogUtils.d(TAG, " onChange failed: ${mRecyclerView.adapter}")
                            return
                        }
                        // A notification that comes while a query runs is queued behind it, so
                        // queries run one at a time and the last state is always applied.
                        val previousJob = mJob
                        mJob = CoroutineScope(Dispatchers.IO).launch {
                            previousJob?.join()
                            onChangeFetch(appId, this@AllAppActivity)
                        }
                    }
                } catch (e : Exception){
                    LogUtils.d(TAG, "error ", e)
                }
                super.onChange(selfChange, uri)
            }
        }

    /**
     * These getters call findViewById on every access, so they work only after setContentView in
     * onCreate.
     */
    override val mRecyclerView: AMRecyclerView
        get() = findViewById(R.id.mAllAppRecyclerView)
    val mAppMenuTab: OSUISideNavigation
        get() = findViewById(R.id.mAppManiMenuTab)
    private val mSortBtn: GameAppMiddleFilter
        get() = findViewById(R.id.mAppFilter)
    private val mParentalCtrl: TextView
        get() = findViewById(R.id.mParentalCtrlTV)
    private val mEmptyView: View
        get() = findViewById(R.id.emptyView)
    private val mEmptyIcon: ImageView
        get() = findViewById(R.id.emptyIcon)
    private val mEmptyText: TextView
        get() = findViewById(R.id.emptyText)
    private val mRootView: View
        get() = findViewById(R.id.rootView)

    val mLoadingView: View
        get() = findViewById(R.id.loadingView)

    companion object {
        const val TAG = "AllAppActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs on its own thread, so mParentalCtrlEnabled can still be false when initAdapter
        // reads it.
        initParentalCtrl()
        mToolTipsHelper = ToolTipsHelper(this)
        mMenuBtnHelper = MenuBtnHelper(this)
        mDisableAppHelper = DisableAppHelper()
        super.onCreate(savedInstanceState)
        // Must precede initRecyclerView and initAdapter, whose view getters call findViewById.
        setContentView(R.layout.activity_all_app)
        // Runs before initAdapter, so mAppSortList already holds the sort options that
        // mSortBtn.setData reads.
        initData()
        // Builds the layout managers and decorations that switchRecyclerView uses, so it must run
        // before any tab switch.
        initRecyclerView()
        initAdapter()
        // The lambda gives the observer the current mAllApp each time it is called.
        mWebAppObserver = WebAppObserver(this) { mAllApp }
        mWebAppObserver.onCreate()
        // Registers the package receiver and the ban-list receiver; AppActivity.onDestroy
        // unregisters both.
        registerListener()
        // The bind answers later: binding now lets the first 6DoF check of openApp read the service.
        SeeThroughUtils.initConfigService(this)
        // From here on, download changes reach mContentObserver; onDestroy unregisters it.
        StoreDownloadHelper.getInstance().registerObserver(mContentObserver)
        LogUtils.i(
            "TakeTime", "onCreate:${System.currentTimeMillis() - AppApplication.instance.mTime}"
        )
    }

    override fun onResume() {
        super.onResume()
        // A resume that comes too soon after a click skips the whole refresh; mFirstLauncher is
        // cleared only by the first resume that passes this check.
        if (TimeUtils.isClickFrequently()) {
            return
        }
        if (!mFirstLauncher) {
            // On later resumes, usage stats are reread, the saved tab or the current search is
            // applied again, and store data is fetched again.
            mFilter.initPkgUsageStatsData(mAllApp)
            mSearchKeyword = mSearchEdit.text.toString()
            if (TextUtils.isEmpty(mSearchKeyword)) {
                // With no search text, the saved tab is selected again in the side navigation by
                // index; getCategoryIndex maps "game" to 2, for example.
                val tabSource = SPUtils.getInstance(mSearchEdit.context)
                    .getString("source_key", "all")
                mAppMenuTab.defActivatedIndex = getCategoryIndex(DeviceType.isToB(), tabSource)
                mAppMenuTab.updateActivatedItem()
            } else {
                // With search text, results come from all apps, whatever tab is saved.
                mFilter.filterData("all",
                    mAdapter, mAllApp, mAppMenuTab.headerButton.visibility == View.VISIBLE, mSearchKeyword)
                mFilter.sortData(mFilter.getSortType(), mAdapter)
            }

            TeaTracker.onReloadTab(mLastTab, "foreground", getRecyclerViewData(mLastTab))

            initOnlineData()
        } else
            mFirstLauncher = false
        LogUtils.i("TakeTime", "BuildConfig: [i18n,2.2.0,a154924,2023-03-16_19:32:18]")
    }

    override fun onPause() {
        super.onPause()
        // After a pause, entering the not-installed tab no longer refetches until another app is
        // removed.
        mRefreshEnterNotInstall = false
    }

    override fun onDestroy() {
        // super.onDestroy runs first and unregisters the receivers that
        // AppActivity.registerListener set up.
        super.onDestroy()
        SettingUtils.exit()
        mMenuBtnHelper.onDestroy()
        mToolTipsHelper.onDestroy()
        mWebAppObserver.onDestroy()
        StoreDownloadHelper.getInstance().unregisterObserver(mContentObserver)
        mJob?.cancel()
        mDataJob?.cancel()
    }


    private fun initParentalCtrl() {
        thread{
            mParentalCtrlEnabled = Utils.isParentalCtrlEnabled()
            if (mParentalCtrlEnabled) {
                mBanAppList = Utils.getBanAppList()
            }
            LogUtils.d("TakeTime", "init ParentalCtrl:${mParentalCtrlEnabled}")
        }
    }

    private fun initData() {
        lifecycleScope.launch(Dispatchers.IO) {
            // Refreshes that come close together run their loads at once; each load replaces the
            // list, so no app is listed twice.
            val apps = DataManager.getAllApps(AppApplication.instance, InitDataFilterLambda(this@AllAppActivity))
            synchronized(mAllApp) { mAllApp.clear(); mAllApp.addAll(apps) }
            // Usage stats and the favourite filter are prepared on IO before the list is shown.
            mFilter.initPkgUsageStatsData(mAllApp)
            mFilter.addFavorFilter(mFavorAppMap)

            LogUtils.d("TakeTime", "init local data")
            // The saved tab, "all" by default, is read here and passed to the main-thread step
            // that shows it.
            val sourceTab = SPUtils.getInstance(AppApplication.instance).getString("source_key", "all")
            // The Deferred is never awaited; async only moves InitDataCoroutine onto Main, inside
            // lifecycleScope, so it ends with the activity.
            async(Dispatchers.Main) {
                with(InitDataCoroutine(this@AllAppActivity, sourceTab)) { invoke() }
            }
        }
        // Entries are keyed by package name, and a later list replaces matching keys. Once the
        // list is shown, it is sorted again so that pinned apps come first.
        Repository.getFavorAppList().observe(this) {
            it?.forEach { appInfo ->
                mFavorAppMap[appInfo.pkgName] = appInfo
            }
            if (mLoadingView.visibility == View.GONE) mFilter.sortData(mFilter.getSortType(), mAdapter)
        }
        // Appends the sort options at once, before initAdapter hands them to mSortBtn.
        Utils.appendAppFilterList(mAppSortList)
    }

    /**
     * Replaces the download snapshot on IO; fillItemWithCloudAPIData later copies statuses from
     * it, so this runs before getAllStoreInfo.
     */
    private fun getStoreInstallerSessionInfo() {
        val map = StoreDownloadHelper.getInstance().queryAllDownloadInfo()
        mStoreDownloadMap.clear()
        mStoreDownloadMap.putAll(map)
    }


    private fun initAdapter() {
        // The style saved by MenuBtnHelper is used by both the app adapter and the store adapter.
        val uiStyle = mMenuBtnHelper.getUIStyle()

        mAdapter = AllAppAdapter(
            this,
            uiStyle,
            this,
            mShowApp,
            mFavorAppMap,
            mInstallSessionList
        )

        mUnKnowAdapter = UnknowAppAdapter(this)
        mUpdateAdapter = UpdateAdapter(this, this)
        mStoreAppAdapter = StoreAppAdapter(
            this,
            uiStyle,
            this,
            mInstallSessionList
        )
        mRecyclerView.setEmptyView(mEmptyView)
        // In edit mode a non-system app opens the uninstall dialog and a system app does nothing;
        // outside edit mode the app is opened.
        mAdapter.setOnItemClickListener { _: View, position: Int, isEdit: Boolean, isSystemApp: Boolean, bundle: Bundle ->
            onItemClickListener(position, isEdit, isSystemApp, bundle)
        }
        // Same rule as the main adapter, except that the unknown-source adapter passes the AppData
        // itself instead of a position.
        mUnKnowAdapter.setOnItemClickListener { _: View, appData: AppData, isEdit: Boolean, isSystemApp: Boolean, bundle: Bundle ->
            if (isEdit) {
                if (!isSystemApp) {
                    // The previous dialog is dismissed first, so an older dialog is not left open
                    // behind the new one.
                    mDialogHelper?.dismiss()
                    mDialogHelper = DialogHelper(this, appData, mFilter)
                    mDialogHelper?.setBundle(bundle)
                    mDialogHelper?.show(TYPE_UNINSTALL)
                }
            } else {
                openApp(appData)
            }
        }
        // Opens the developer-switch dialog for the tapped unknown-source app.
        mUnKnowAdapter.setSwitchAccountListener { appData: AppData ->
            mDialogHelper?.dismiss()
            mDialogHelper = DialogHelper(this, appData, mFilter)
            mDialogHelper?.show(TYPE_SWITCH_DEVELOPER)
        }
        AppMenuTabHelper.addMenuTabs(this, mAppMenuTab, mToolTipsHelper)

        mLastTab = SPUtils.getInstance(this).getString("source_key", "all")
        // Under parental control the unknown-source tab is not restored, and "all" is used
        // instead.
        if (mParentalCtrlEnabled && mLastTab == "unknown") {
            mLastTab = "all"
        }

        mParentalCtrl.visibility = if (mParentalCtrlEnabled) View.VISIBLE else View.GONE
        // Only views tagged with a String switch tabs. The tag is saved to source_key before
        // changeRecyclerViewType runs, so the search text that call clears is redrawn from the new
        // tab.
        mAppMenuTab.setItemSelectedListener { view: View ->
            if(view.tag != null && view.tag is String){
                val tag = view.tag as String
                // Leaving a different tab reports its row counts and stay time; in search mode the
                // tab left is reported as "search", with the chosen tab as its target.
                if(mLastTab.isNotEmpty() && mLastTab != tag) {
                    val bundle = getRecyclerViewData(mLastTab)
                    var tabName = Utils.getTabValue(mLastTab)
                    var toTab = ""
                    if (mAppMenuTab.headerButton.visibility == View.VISIBLE) {
                        tabName = "search"
                        toTab = Utils.getTabValue(tag)
                    }
                    TeaTracker.onStayTab(
                        tabName,
                        bundle.getInt("app_num"),
                        bundle.getInt("show_row"),
                        bundle.getInt("max_row"),
                        "click_tab",
                        toTab,
                        System.currentTimeMillis() - mTabEnterTime
                    )
                }

                mLastTab = tag
                mTabEnterTime = System.currentTimeMillis()
                SPUtils.getInstance(this).putString("source_key", tag)
                changeRecyclerViewType(tag)
                // The not-installed tab refetches store data only if an app was removed since the
                // last pause, and only when the network is available.
                if (tag == "not_installed" && mRefreshEnterNotInstall
                    && Utils.isNetworkAvailable(AppApplication.instance)) {
                    CoroutineScope(Dispatchers.IO).launch {
                        with(InitAdapterRefreshCoroutine(this@AllAppActivity)) { invoke() }
                    }
                }
            }
        }
        mSearchEdit = mAppMenuTab.headSearchFiled
        mSearchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            // Runs on every edit, including the clearing done by changeRecyclerViewType and by the
            // focus listener.
            override fun afterTextChanged(editable: Editable) {
                mSearchKeyword = mSearchEdit.text.toString()
                // Empty text restores the saved tab: its title, layout, adapter and empty-view
                // art.
                if (TextUtils.isEmpty(mSearchKeyword)) {
                    var searchDescribeId = R.string.main_menu_all
                    val tabSource = SPUtils.getInstance(mSearchEdit.context)
                        .getString("source_key", "all")
                    // A tab outside these values keeps the "all" title.
                    when (tabSource) {
                        "unknown" -> searchDescribeId = R.string.main_menu_unknown_source
                        "not_installed" -> searchDescribeId = R.string.main_menu_not_installed
                        "all" -> {}
                        "app" -> searchDescribeId = R.string.main_menu_app
                        "game" -> searchDescribeId = R.string.main_menu_game
                    }
                    val tabText: String = getString(searchDescribeId)
                    findViewById<TextView>(R.id.mAppListTitleTV).text = tabText
                    // Resets the title size, which the search branch may have reduced.
                    findViewById<TextView>(R.id.mAppListTitleTV).setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        resources.getDimensionPixelOffset(R.dimen.text_size_24).toFloat()
                    )

                    if (tabSource == "not_installed") {
                        switchRecyclerView(true, mAdapter.mStyle)
                        mRecyclerView.adapter = mStoreAppAdapter
                        mStoreAppAdapter.notifyDataSetChanged()
                        mSortBtn.visibility = View.INVISIBLE
                        mEmptyIcon.setImageResource(R.drawable.ic_empty_not_install)
                        mEmptyText.setText(R.string.no_data_label)
                    } else if (tabSource == "unknown") {
                        switchRecyclerView(false, mAdapter.mStyle)
                        mUnKnowAdapter.setNewData(mFilter.getUnKnownApps(mAllApp))
                        mRecyclerView.adapter = mUnKnowAdapter
                        mUnKnowAdapter.notifyDataSetChanged()
                        mSortBtn.visibility = View.INVISIBLE
                        mEmptyIcon.setImageResource(R.drawable.ic_empty_unknown)
                        mEmptyText.setText(R.string.no_data_label)
                    } else if (tabSource == "update") {
                        switchRecyclerView(false, mAdapter.mStyle)
                        mUpdateAdapter.setNewData(mFilter.getUpdateApps(mAllApp))
                        mRecyclerView.adapter = mUpdateAdapter
                        mUpdateAdapter.notifyDataSetChanged()
                        mSortBtn.visibility = View.INVISIBLE
                        mEmptyIcon.setImageResource(R.drawable.ic_empty_unknown)
                        mEmptyText.setText(R.string.no_data_label)
                    } else{
                        if (tabSource == "game"){
                            mEmptyIcon.setImageResource(R.drawable.ic_empty_game)
                            mEmptyText.setText(R.string.no_data_label)
                        }
                        mFilter.filterData(tabSource, mAdapter, mAllApp,
                            mAppMenuTab.headerButton.visibility == View.VISIBLE, mSearchKeyword)
                        mFilter.sortData(mFilter.getSortType(), mAdapter)
                    }

                } else {
                    // Long keywords are shortened for the title only; the full keyword is still
                    // used for filtering.
                    var searchWordShort = mSearchKeyword
                    if(mSearchKeyword.length > SEARCH_LIMIT){
                        searchWordShort = mSearchKeyword.substring(0, SEARCH_LIMIT) + "..."
                    }
                    val titleTextView =
                        findViewById<TextView>(R.id.mAppListTitleTV)
                    titleTextView.text = getString(R.string.search_describe, searchWordShort)
                    // The title must not overlap the sort button, so its width is the label limit
                    // minus the button's measured width, and its size is only ever reduced to fit.
                    titleTextView.maxWidth =
                        resources.getDimensionPixelOffset(R.dimen.search_label_max_length) - mSortBtn.measuredWidth
                    val normalFontSize = resources.getDimensionPixelOffset(R.dimen.text_size_24)
                    val fitTextSize = Utils.getAutoFitTextSize(
                        titleTextView, normalFontSize, titleTextView.maxWidth
                    )
                    if (fitTextSize < normalFontSize) titleTextView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX, fitTextSize.toFloat()
                    )

                    // Search always shows the main adapter as a grid and filters all apps,
                    // whatever tab is saved.
                    switchRecyclerView(true, mAdapter.mStyle)
                    mRecyclerView.adapter = mAdapter
                    mFilter.filterData("all", mAdapter, mAllApp,
                        mAppMenuTab.headerButton.visibility == View.VISIBLE, mSearchKeyword)
                    mFilter.sortData(mFilter.getSortType(), mAdapter)
                    mSortBtn.visibility = View.VISIBLE
                    mEmptyIcon.setImageResource(R.drawable.ic_empty_search)
                    mEmptyText.setText(R.string.search_no_data_label)
                    // Reported on every edit, with the result count whether or not it is zero.
                    TeaTracker.onShowNoSearchResult(mSearchKeyword,
                        mAdapter.getSize())
                }
            }
        })
        // Focus marks search mode: the header button becomes visible, and every check of its
        // visibility in this class treats that as searching.
        mSearchEdit.setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
            if (hasFocus) {
                mSearchEdit.hint = ""
                mAppMenuTab.headerButton.visibility = View.VISIBLE
                mAppMenuTab.headerButton.text = getString(R.string.app_name)
                mAppMenuTab.headerTextView.text = getString(R.string.mode_search_title)
                // Tapping the header button leaves search by dropping focus, which runs the else
                // branch below.
                mAppMenuTab.headerButton.setOnClickListener {
                    mAppMenuTab.headSearchFiled.clearFocus()
                }
                TeaTracker.onEnterTab("search", 0, 0, 0)
            } else {
                // Losing focus hides the keyboard using the field's window token.
                val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.hideSoftInputFromWindow(
                    v!!.applicationWindowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
                mSearchEdit.hint = getString(R.string.main_menu_search_hint)
                mAppMenuTab.headerButton.visibility = View.GONE
                mAppMenuTab.headerTextView.text = getString(R.string.app_name)

                val text = mSearchEdit.text
                // Leftover search text refilters the list by the saved tab with no keyword and is
                // then cleared, which fires afterTextChanged with empty text once more.
                if (text.isNotEmpty()) {
                    val type = SPUtils.getInstance(this).getString(
                        "source_key",
                        "all"
                    )
                    mFilter.filterData(type, mAdapter, mAllApp, false, "")
                    mFilter.sortData(mFilter.getSortType(), mAdapter)
                    mSearchEdit.setText("")
                }
            }
        }
        val anchor = mAppMenuTab.headerTextView
        mToolTipsHelper.addHoverListener(anchor)
        // The header title opens settings only outside search mode.
        mAppMenuTab.headerTextView.setOnClickListener { v: View? ->
            if (!mAppMenuTab.headerButton.isShown) {
                SettingUtils.open(this@AllAppActivity)
            }
        } //设置
        // sortIndex picks the preselected option from the saved sort type.
        mSortBtn.setData(mAppSortList, sortIndex)
        mSortBtn.setOnFilterItemClickListener(object :
            GameAppMiddleFilter.OnFilterItemClickListener {
            override fun onFilterItemClick(
                view: View?,
                filterOptionsBean: FilterData.FilterOptionsBean
            ) {
                if (filterOptionsBean != null) {
                    // The stored sort type defaults to "recent"; picking the option already in use
                    // does nothing.
                    val rankBefore = SPUtils.getInstance(AppApplication.instance)
                        .getString("sort_key", "recent")
                    LogUtils.i(TAG,"switch sort: $rankBefore -> ${filterOptionsBean.value}")
                    if (rankBefore != filterOptionsBean.value) {
                        //排序模式改变事件
                        TeaTracker.onChangeRankType(
                            this@AllAppActivity,
                            mLastTab,
                            filterOptionsBean.value,
                            rankBefore
                        )

                        SPUtils.getInstance(this@AllAppActivity)
                            .putString("sort_key", filterOptionsBean.value)
                        // The reload is reported before the new sort is applied.
                        TeaTracker.onReloadTab(mLastTab,"switch_rank_type", getRecyclerViewData(mLastTab))
                        mFilter.sortData(filterOptionsBean.value, mAdapter)
                    }
                }
            }
        })
        val moreStyle = findViewById<OSUIImageButton>(R.id.mMenuStyle)
        moreStyle.setOnClickListener {
            mMenuBtnHelper.showStylePopupWindow(it, InitAdapterStyleLambda(this))
        }

        val updateAllButton = findViewById<OSUIButton>(R.id.mUpdateAll)
        updateAllButton.setOnClickListener {
            mUpdateAdapter.updateAll()
        }
    }

    fun initOnlineData() {
        // A fetch that is still running blocks a new one; a finished or cancelled job lets the
        // next one start.
        if (mDataJob != null && !mDataJob!!.isCompleted) {
            LogUtils.e("TakeTime", " loading data")
            return
        }
        mDataJob = CoroutineScope(Dispatchers.IO).launch {
            // Nothing is fetched while logged out or offline, so the not-installed list keeps its
            // last content.
            if (!MatrixCoreSdk.isLogin()) {
                LogUtils.i("TakeTime", "account logout")
                return@launch
            }
            if (!Utils.isNetworkAvailable(AppApplication.instance)) {
                LogUtils.i("TakeTime", "network is not available")
                return@launch
            }
            // ToB devices fetch only when Feature.isSupportDownloaded allows it; other devices
            // always fetch.
            if (!DeviceType.isToB() || Feature.isSupportDownloaded(AppApplication.instance)) {
                getStoreInstallerSessionInfo()
                getAllStoreInfo()
                LogUtils.d("TakeTime", "init online data")
            }
        }
    }

    /**
     * The search text while in search mode; outside search mode it is empty even if the field
     * still holds text.
     */
    val searchKey: String
        get() = if (mAppMenuTab.headerButton.visibility == View.VISIBLE)
            mSearchEdit.text.toString()
        else ""


    /**
     * position indexes mShowApp, so it must be a valid row index there, or the lookup throws.
     */
    fun onItemClickListener(position: Int, isEdit: Boolean, isSystemApp: Boolean, bundle: Bundle?) {
        Utils.log(position.toString() + "-------" + (mShowApp[position]).app.packageName )
        if (isEdit) {
            if(!isSystemApp){
                mDialogHelper?.dismiss()
                mDialogHelper = DialogHelper(this, mShowApp[position], mFilter)
                mDialogHelper!!.mBundle = bundle
                mDialogHelper?.show(TYPE_UNINSTALL)
            }
        } else {
            openApp(mShowApp[position])
        }
    }

    /**
     * Maps a tab name to its side-navigation index; on ToB devices "not_installed" takes index 1,
     * the same as "app", and any unknown name gives 0.
     */
    fun getCategoryIndex(toB: Boolean, selectedSource: String): Int {
        when (selectedSource) {
            "update" -> return 3
            "unknown" -> return 5
            "not_installed" -> return if (toB) 1 else 4
            "all" -> return 0
            "app" -> return 1
            "game" -> return 2
        }
        return 0
    }

    /**
     * Maps the saved sort type to its option position, 0 to 3; an unknown type gives 0, the same
     * as "default".
     */
    private val sortIndex: Int
        get() {
            when (mFilter.getSortType()) {
                "default" -> return 0
                "recent" -> return 1
                "name" -> return 2
                "name_reverse" -> return 3
            }
            return 0
        }

    private fun changeRecyclerViewType(selectedSource: String) {
        // Clearing the text runs afterTextChanged with an empty keyword, and clearing focus leaves
        // search mode, before the chosen tab is drawn below.
        if(!TextUtils.isEmpty(mSearchEdit.text)){
            mSearchEdit.setText("")
        }
        mSearchEdit.clearFocus()

        findViewById<TextView>(R.id.mAppListTitleTV).text = Utils.getAppMenuName(selectedSource)
        // The unknown-source and update tabs use the linear layout and hide both the sort and
        // style buttons.
        if (selectedSource == "unknown") {
            switchRecyclerView(false, mAdapter.mStyle)
            mEmptyIcon.setImageResource(R.drawable.ic_empty_unknown)
            mEmptyText.setText(R.string.no_data_label)

            val data = mFilter.getUnKnownApps(mAllApp)
            LogUtils.d(TAG,"data:$data")
            mUnKnowAdapter.setNewData(data)
            mRecyclerView.adapter = mUnKnowAdapter
            val appNum = if(mUnKnowAdapter.list!=null)mUnKnowAdapter.list.size else 0
            // Entry is reported with the list size; the two zeros take the place of the pinned and
            // update counts that the grid tabs pass.
            TeaTracker.onEnterTab("unknown",appNum,0,0)
            mUnKnowAdapter.notifyDataSetChanged()
            mSortBtn.visibility = View.INVISIBLE
            findViewById<OSUIImageButton>(R.id.mMenuStyle).visibility = View.GONE
            findViewById<OSUIButton>(R.id.mUpdateAll).visibility = View.GONE
        } else if (selectedSource == "update") {
            switchRecyclerView(false, mAdapter.mStyle)
            mEmptyIcon.setImageResource(R.drawable.ic_empty_unknown)
            mEmptyText.setText(R.string.no_data_label)

            mUpdateAdapter.setNewData(mFilter.getUpdateApps(mAllApp))
            mRecyclerView.adapter = mUpdateAdapter
            val appNum = if(mUpdateAdapter.list !=null) mUpdateAdapter.list.size else 0
            TeaTracker.onEnterTab("update",appNum,0,0)
            mUpdateAdapter.notifyDataSetChanged()
            mSortBtn.visibility = View.INVISIBLE
            findViewById<OSUIImageButton>(R.id.mMenuStyle).visibility = View.GONE
            val updateAllBtn = findViewById<OSUIButton>(R.id.mUpdateAll)
            // Update All is shown only when the update list is not empty.
            updateAllBtn.visibility = if(mUpdateAdapter.list.isEmpty()) View.GONE else View.VISIBLE
        } else if (selectedSource == "not_installed") {
            switchRecyclerView(true, mAdapter.mStyle)
            mEmptyIcon.setImageResource(R.drawable.ic_empty_not_install)
            mEmptyText.setText(R.string.no_data_label)
            mRecyclerView.adapter = mStoreAppAdapter
            val appNum = if(mStoreAppAdapter.storeAppList!=null) mStoreAppAdapter.storeAppList.size else 0
            TeaTracker.onEnterTab("uninstalled",appNum,0,0)
            mStoreAppAdapter.notifyDataSetChanged()
            mSortBtn.visibility = View.INVISIBLE
            findViewById<OSUIImageButton>(R.id.mMenuStyle).visibility = View.VISIBLE
            findViewById<OSUIButton>(R.id.mUpdateAll).visibility = View.GONE
        } else {
            // Grid tabs are filtered first, then counts are reported from the filtered list, and
            // only then sorted.
            switchRecyclerView(true, mAdapter.mStyle)
            mEmptyIcon.setImageResource(R.drawable.ic_empty_game)
            mEmptyText.setText(R.string.no_data_label)
            mFilter.filterData(selectedSource, mAdapter, mAllApp,
                mAppMenuTab.headerButton.visibility == View.VISIBLE, mSearchKeyword)
            mRecyclerView.adapter = mAdapter
            val dataMap = Utils.getApplistData(mFavorAppMap, mAdapter.list)
            val appNum = if(mAdapter.list!=null) mAdapter.list.size else 0
            TeaTracker.onEnterTab(Utils.getTabValue(selectedSource), appNum, dataMap.getInt("favorNum"), dataMap.getInt("updateNum"))

            // runOnUiThread sorts at once on the main thread and posts the sort when called from
            // any other thread.
            runOnUiThread {
                mFilter.sortData(mFilter.getSortType(), mAdapter)
            }

            mSortBtn.visibility = View.VISIBLE
            findViewById<OSUIImageButton>(R.id.mMenuStyle).visibility = View.VISIBLE
            findViewById<OSUIButton>(R.id.mUpdateAll).visibility = View.GONE
        }
    }

    /**
     * Keeps mAllApp, the main adapter and usage stats in step with a web-app broadcast; other
     * actions are ignored.
     */
    fun refreshWebApp(action: String, webApp: AppResolveInfo) {
        LogUtils.d(TAG, "refreshWebApp:$action,${webApp.webApp?.name}")
        when (action) {
            Intent.ACTION_PACKAGE_CHANGED -> {
                // Change notices are dropped between onStart and onStop.
                if (mIsShow) return
                run breaking@ {
                    // Scans from the end and stops at the first match, so only the last entry with
                    // this webAppId is replaced, and the new entry goes to the front.
                    var i = mAllApp.size - 1
                    while (i >= 0) {
                        if ((mAllApp[i].app.webAppId == webApp.webAppId)) {
                            val old = mAllApp.removeAt(i)
                            val appData = AppData(webApp)
                            val packageName = old.app.packageName
                            mAdapter.removeData(packageName)
                            mFilter.appendData(mAdapter, appData)
                            mAllApp.add(0, appData)
                            mFilter.updateWebAppUsageStatsData(webApp, false)
                            return@breaking
                        }
                        i--
                    }
                }
            }

            Intent.ACTION_PACKAGE_REMOVED -> {
                // A web app without a package name throws here; otherwise every entry with that
                // package name is removed.
                removeAppFromList(webApp.packageName!!, true)
                mFilter.updateWebAppUsageStatsData(webApp, true)
            }

            Intent.ACTION_PACKAGE_ADDED -> {
                val appData = AppData(webApp)
                mFilter.appendData(mAdapter, appData)
                mAllApp.add(0, appData)
                mFilter.updateWebAppUsageStatsData(webApp, false)
            }
        }
    }

    /**
     * Applies one package broadcast to the lists; packages that AppListController marks as removed
     * are never handled.
     */
    override fun refreshAppList(
        action: String?,
        packageName: String,
        replacing: Boolean?
    ) {
        if (AppListController.isRemoveApp(packageName)) {
            return
        }
        if (Intent.ACTION_PACKAGE_ADDED == action) {
            // A finished install ends its session whether or not the app is then shown.
            val result = mInstallSessionList.remove(packageName)
            // A banned app under parental control is not added; the adapter is only redrawn.
            if (mParentalCtrlEnabled && mBanAppList.contains(packageName)) {
                mAdapter.notifyDataSetChanged()
                return
            }
            Utils.log("package added , $packageName ,result = $result, $mParentalCtrlEnabled")
            addAppToList(packageName)
        } else if (Intent.ACTION_PACKAGE_REMOVED == action) {
            Utils.log("package removed , $packageName")
            // The removal half of an update is skipped, because the package stays installed.
            if (replacing == true) {
                return
            }
            removeAppFromList(packageName, true)
            Repository.appDao.deleteByPackageName(packageName)
        } else if (Intent.ACTION_PACKAGE_REPLACED == action) {
            Utils.log("package replaced , $packageName")
        } else if (Intent.ACTION_PACKAGE_CHANGED == action) {
            // If the enabled check throws, isEnabled stays false, so the package is treated as
            // disabled and taken off the shown list.
            var isEnabled = false
            runCatching {
                isEnabled = AppUtils.isEnabled(this, packageName)
            }.onFailure {
                Utils.log("package changed , $packageName, $isEnabled")
            }
            if (isEnabled) {
                // An enabled app stays out of the list while parental control blocks it.
                if (Utils.isParentalCtrlEnabled() && !Utils.isAppEnabled(packageName)) {
                    return
                }
                addAppToList(packageName)
            } else {
                // A disabled app leaves the adapter; removeAppFromList decides whether it stays in
                // mAllApp.
                removeAppFromList(packageName, false)
            }
        }
    }

    override fun refreshAppListWithParentalCtrl() {
        LogUtils.i(TAG,"refreshAppListWithParentalCtrl")
        // Rebuilds everything once the main queue is idle; returning false removes the idle
        // handler after one run.
        mainLooper.queue.addIdleHandler {
            mAllApp.clear()
            mShowApp.clear()
            // Cleared so that initData's append of the sort options does not double the list.
            mAppSortList.clear()
            // mFavorAppMap is kept: initData's new observer refills it only after the list is
            // sorted, which would leave the favourites unpinned.
            mFavorAppList.clear()
            mInstallSessionList.clear()

            // initData loads on IO, so the filter below first runs on the emptied mAllApp; the
            // loaded apps appear when initData's main-thread step runs.
            initData()

            mParentalCtrl.visibility = if (mParentalCtrlEnabled) View.VISIBLE else View.GONE
            val tabSource = SPUtils.getInstance(this).getString("source_key", "all")
            mFilter.filterData(tabSource, mAdapter, mAllApp,false,"")
            mFilter.sortData(mFilter.getSortType(), mAdapter)
            return@addIdleHandler false
        }
    }

    /**
     * Each resolve info of the package either updates the entry with the same package name or, if
     * there is none, is added first in mAllApp and to the main adapter and taken off the store
     * list. A second resolve info of a new package finds the entry just added, so the package ends
     * up as one entry holding the last resolve info.
     */
    private fun addAppToList(packageName: String) {
        val list = Utils.getResolveInfoList(this, packageName)
        for (resolveInfo in list) {
            var isNew = true
            for (item in mAllApp) {
                if (TextUtils.equals(packageName, item.app.packageName)) {
                    Utils.log("$packageName already it the list")
                    item.app = AppResolveInfo(resolveInfo)
                    item.version = Utils.getAppVersion(packageName)
                    isNew=false
                    break
                }
            }
            if (isNew) {
                val appData = AppData(AppResolveInfo(resolveInfo))
                mFilter.judgeSourceType(appData)
                Utils.log("addAppToList ${appData.app.packageName}, ${appData.source},${appData.subSource}")
                mAllApp.add(0, appData)
                mFilter.appendData(mAdapter, appData)
                mStoreAppAdapter.removeData(appData.app.packageName)
                mStoreAppAdapter.notifyDataSetChanged()
            } else {
                mAdapter.notifyDataSetChanged()
            }
        }
        // The unknown or update list, if it is on screen, is rebuilt from mAllApp.
        if (mRecyclerView.adapter is UnknowAppAdapter) {
            mUnKnowAdapter.setNewData(mFilter.getUnKnownApps(mAllApp))
            mUnKnowAdapter.notifyDataSetChanged()
        } else if (mRecyclerView.adapter is UpdateAdapter) {
            mUpdateAdapter.setNewData(mFilter.getUpdateApps(mAllApp))
            mUpdateAdapter.notifyDataSetChanged()
        }
    }

    private fun removeAppFromList(packageName: String, removedOrDisabled: Boolean) {
        // Walks mAllApp from the end so that removeAt does not shift entries not yet checked, and
        // handles every entry with the package name.
        var i = mAllApp.size - 1
        while (i >= 0) {
            if ((mAllApp[i].app.packageName == packageName)) {
                // A disabled app stays in mAllApp when developer support is on and it is not a
                // system app, but it leaves the shown adapter in both cases.
                if (removedOrDisabled) {
                    mAllApp.removeAt(i)
                } else if (!Feature.isSupportDeveloper(BuildConfig.isOversea) || AppUtils.isSystemApp(
                        AppApplication.instance, packageName
                    )
                ) {
                    mAllApp.removeAt(i)
                }
                mFilter.removeData(mAdapter, packageName)
                // Marks the store list for a refetch on the next visit to the not-installed tab.
                mRefreshEnterNotInstall = true
            }
            i--
        }
        // The unknown or update list, if it is on screen, is rebuilt after the removal.
        if (mRecyclerView.adapter is UnknowAppAdapter) {
            mUnKnowAdapter.setNewData(mFilter.getUnKnownApps(mAllApp))
            mUnKnowAdapter.notifyDataSetChanged()
        } else if (mRecyclerView.adapter is UpdateAdapter) {
            mUpdateAdapter.setNewData(mFilter.getUpdateApps(mAllApp))
            mUpdateAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Collects tracking fields (tab, query, sort, view style, and row and column from
     * getStartAppInfo), then opens the store page for an empty card or starts the app.
     */
    fun startApp(appData: AppData) {
        val param = Bundle()
        val style =
            SPUtils.getInstance(applicationContext).getInt("style_key", MenuBtnHelper.UIStyle.ICON.value)
        val sort =
            SPUtils.getInstance(AppApplication.instance).getString("sort_key", "recent")

        param.putString("tab_name", Utils.getTabValue(mLastTab))
        param.putString("raw_query", mSearchEdit.text.toString())
        param.putString("rank_type", Utils.getSortValue(sort))
        param.putString("view_type", Utils.getModeValue(style))
        getStartAppInfo(appData, param)
        if(appData.app.isEmptyCard){
            Utils.gotoPicoStore(this, appData)
        } else {
            appData.app.startApp(this, param)
        }
        // Usage stats are refreshed for non-web apps only.
        if(appData.app.webApp == null)
            mFilter.refreshPkgUsageStatsDat4Start()
    }


    fun updateData(storeDownloadInfo: StoreDownloadInfo) {
        // The current adapter must implement IDownloadStatus or the cast throws; mContentObserver
        // checks this before queuing the query.
        val currentAdapter: IDownloadStatus = mRecyclerView.adapter as IDownloadStatus

        // When the adapter cannot apply the update itself, the visible cards are searched for the
        // package and patched directly.
        if (!currentAdapter.updateDownloadStatus(storeDownloadInfo)) {
            for (index in 0 until mRecyclerView.childCount) {
                val childView: View? = mRecyclerView.getChildAt(index)
                if (childView == null) {
                    continue
                }
                // The footer row holds neither of these views and is skipped.
                val cardView = childView.findViewById<View>(R.id.iconIVContainer) as AMCardView? ?: continue
                val progressView = childView.findViewById<View>(R.id.app_progress) as DownloadProgressView? ?: continue
                if (cardView.tag is AppData) {
                    val appData: AppData = cardView.tag as AppData
                    if (appData.app.packageName == storeDownloadInfo.packageName) {
                        appData.progress = storeDownloadInfo.progress.toInt()
                        appData.status = storeDownloadInfo.status
                        // Any status of 3 or above zeroes the bar, and cancel, failure and a
                        // finished install fall back to the default status.
                        if (appData.status >= 3) {
                            appData.progress = 0
                        }
                        if (appData.status == DOWNLOAD_CANCEL || appData.status == DOWNLOAD_FAILED || appData.status == INSTALL_SUCCESS) {
                            appData.status = DOWNLOAD_STATUS_DEFAULT
                        }
                        progressView.setProgress(appData.progress)
                        cardView.setDownloadStatus(appData.status)
                        // Stops at the first card with the package.
                        break
                    }
                } else if (cardView.tag is StoreAppInfo){
                    val item: StoreAppInfo = (cardView.tag as StoreAppInfo)
                    if (item.packageName == storeDownloadInfo.packageName) {
                        item.progress = storeDownloadInfo.progress.toInt()
                        item.status = storeDownloadInfo.status
                        if (item.status >= 3) {
                            item.progress = 0
                        }
                        if (item.status == DOWNLOAD_CANCEL || item.status == DOWNLOAD_FAILED || item.status == INSTALL_SUCCESS) {
                            item.status = DOWNLOAD_STATUS_DEFAULT
                        }
                        progressView.setProgress(item.progress)
                        cardView.setDownloadStatus(item.status)
                        break
                    }
                }
            }
        }

        // The store installs the package from status 5 on; the install session ends with the
        // package-added broadcast (refreshAppList) or a failed install (8).
        if (storeDownloadInfo.status == DOWNLOAD_SUCCESS && !mInstallSessionList.contains(storeDownloadInfo.packageName)) {
            mInstallSessionList.add(storeDownloadInfo.packageName)
        } else if (storeDownloadInfo.status == INSTALL_FAILED) {
            mInstallSessionList.remove(storeDownloadInfo.packageName)
        }
        // Both adapters get the status as received, whichever of them is on screen.
        mStoreAppAdapter.updateProcess(storeDownloadInfo.packageName, storeDownloadInfo.status, storeDownloadInfo.progress)
        mAdapter.updateProcess(storeDownloadInfo.packageName, storeDownloadInfo.status, storeDownloadInfo.progress)
    }


   /**
    * Runs on IO: fetches the account's store apps, caches them for this user, merges them into the
    * lists, then refreshes the adapters on Main. getLoginUserInfo is taken as non-null because
    * initOnlineData returns early when logged out.
    */
   private suspend fun getAllStoreInfo() {
        // Cleared first, so an empty reply leaves no store apps and the cache is overwritten with
        // an empty array.
        mCurrentUserStoreAppInfoMap.clear()

        val data = HttpsUtils.getUserAssetInfo(DeviceType.isToB())

        handleCloudData(data)

        saveDataToLocal(MatrixCoreSdk.getLoginUserInfo()!!.userId)

        // false skips the cache read, so only the cloud result is used.
        handleLocalData(false, MatrixCoreSdk.getLoginUserInfo()!!.userId)

        withContext(Dispatchers.Main) {
            handleDataChanges()
        }
    }

   /**
    * Parses the reply into mCurrentUserStoreAppInfoMap by package name, where a later duplicate
    * replaces an earlier one. Missing fields fall back to empty strings, 0 or false, and malformed
    * JSON throws JSONException to the caller.
    */
   private fun handleCloudData(data: String?) {
        if (data.isNullOrEmpty()) {
            return
        }
        val jsonObject = JSONObject(data)
        val jsonArray = jsonObject.optJSONArray("data")

        if (jsonArray != null && jsonArray.length() != 0) {
            val length = jsonArray.length()
            var i = 0
            while (i < length) {
                val obj = jsonArray.get(i) as JSONObject
                val storeAppInfo = StoreAppInfo().apply {
                    coverLandscapeUrl = obj.optString("coverLandscape")
                    appIconUrl = obj.optString("appIcon")
                    packageName = obj.optString("packageName")
                    appName = obj.optString("appName")
                    appId = obj.optLong("itemId")
                    versionCode = obj.optInt("versionCode")
                    versionName = obj.optString("version")
                    // Size and time are kept as display strings, the form that saveDataToLocal
                    // writes and getAppInfoMap reads back.
                    updateSize = Utils.byteToString(obj.optLong("spaceRequired"))
                    updateTime = Utils.timeToString(obj.optLong("auditTime"))
                    type = obj.optInt("appType")
                    deviceSupport = obj.optBoolean("deviceSupport")
                    // Release-channel fields are set only when present; otherwise they keep their
                    // defaults.
                    if(obj.has("releaseChannelLabel")) {
                        releaseChannel = obj.optString("releaseChannelLabel")
                    }
                    if(obj.has("releaseChannelID")) {
                        releaseId = obj.optLong("releaseChannelID")
                    }
                }

                mCurrentUserStoreAppInfoMap[storeAppInfo.packageName] = storeAppInfo
                i++
            }

            LogUtils.i(TAG, "get cloud info ${MatrixCoreSdk.getLoginUserInfo()!!.userId}, $length}")
        }
    }

   /**
    * With isUseCacheData, the cached list is used only if it belongs to userId and nothing was
    * fetched yet; in every case the filter gets the store map and the items are refilled.
    */
   fun handleLocalData(isUseCacheData: Boolean, userId: String) {
        if (isUseCacheData) {
            // Load data from local cache
            val current = SPUtils.getInstance(applicationContext).getString("store_app_info", "")
            if (!TextUtils.isEmpty(current)) {
                // A cache entry without userId or arrayData throws JSONException here.
                val currentUserJson = JSONObject(current)
                val saveUserId = currentUserJson.getString("userId")
                if (userId == saveUserId) {
                    val arrayData = currentUserJson.getString("arrayData")
                    if (mCurrentUserStoreAppInfoMap.isEmpty() && !TextUtils.isEmpty(arrayData)) {
                        mCurrentUserStoreAppInfoMap = getAppInfoMap(JSONArray(arrayData), false)
                    }
                }
            }
        }

        mFilter.refreshStoreMap(mCurrentUserStoreAppInfoMap)
        fillItemWithCloudAPIData()
    }



    /**
     * Rebuilds store entries from the cached array with strict getters, so a missing required key
     * throws JSONException; size and time are read as already formatted strings. Release-channel
     * fields are read only for cloud data, and saveDataToLocal does not write them.
     */
    @Throws(JSONException::class)
    private fun getAppInfoMap(jsonArray: JSONArray, isCloudData: Boolean): LinkedHashMap<String, StoreAppInfo> {
        val historyAppInfoMap = LinkedHashMap<String, StoreAppInfo>()
        val length = jsonArray.length()

        for (i in 0 until length) {
            val obj = jsonArray[i] as JSONObject
            val storeAppInfo = StoreAppInfo().apply {

                coverLandscapeUrl = obj.getString("coverLandscape")
                appIconUrl = obj.getString("appIcon")
                packageName = obj.getString("packageName")
                appName = obj.getString("appName")
                appId = obj.getLong("itemId")
                versionCode = obj.getInt("versionCode")
                versionName = obj.optString("version")
                updateSize = obj.optString("spaceRequired")
                updateTime = obj.optString("auditTime")
                type = obj.getInt("appType")
                deviceSupport = obj.getBoolean("deviceSupport")
                if (isCloudData) {
                    if (obj.has("releaseChannelLabel")) {
                        releaseChannel = obj.getString("releaseChannelLabel")
                    }
                    if (obj.has("releaseChannelID")) {
                        releaseId = obj.getLong("releaseChannelID")
                    }
                }
            }
            historyAppInfoMap[storeAppInfo.packageName] = storeAppInfo
        }

        LogUtils.i(TAG, "AppInfoMap:$length, isCloudData:$isCloudData")
        return historyAppInfoMap
    }

    /**
     * Writes the map under store_app_info as userId plus arrayData, using the keys that
     * getAppInfoMap reads; on an error, it is logged and the previous cache is not replaced.
     */
    private fun saveDataToLocal(userId: String) {
        try {
            val currentUserArray = JSONArray()

            for ((_, value) in mCurrentUserStoreAppInfoMap) {
                val obj = JSONObject()
                obj.put("itemId", value.appId)
                obj.put("packageName", value.packageName)
                obj.put("appName", value.appName)
                obj.put("appType", value.type)
                obj.put("coverLandscape", value.coverLandscapeUrl)
                obj.put("appIcon", value.appIconUrl)
                obj.put("versionCode", value.versionCode)
                obj.put("version", value.versionName)
                obj.put("deviceSupport", value.deviceSupport)
                obj.put("spaceRequired", value.updateSize)
                obj.put("auditTime", value.updateTime)
                currentUserArray.put(obj)
            }

            val currentUserData = JSONObject()
            currentUserData.put("userId", userId)
            currentUserData.put("arrayData", currentUserArray)

            SPUtils.getInstance(applicationContext).putString("store_app_info", currentUserData.toString())
        } catch (e: Exception) {
            LogUtils.e(TAG, "error when save info", e)
        }
    }


    /**
     * Marks installed apps with their download state and source type, then copies each store app
     * whose package is not in mAllApp into mStoreAppList.
     */
    private fun fillItemWithCloudAPIData() {
        mStoreAppList.clear()
        var exclude = mutableListOf<String>()

        for (item in mAllApp){
            val packageName = item.app.packageName

            // Store apps that are installed are kept out of the not-installed list.
            if(mCurrentUserStoreAppInfoMap.contains(packageName)) {
                exclude.add(packageName)
            }

            if (mStoreDownloadMap.containsKey(packageName)) {
                mStoreDownloadMap[packageName]?.let {
                    item.progress = it.progress.toInt()
                    item.status = it.status
                    // Ended downloads show no progress.
                    if (item.status == DOWNLOAD_CANCEL
                        || item.status == DOWNLOAD_FAILED
                        || item.status == INSTALL_SUCCESS) {
                        item.progress = 0
                        item.status = DOWNLOAD_STATUS_DEFAULT
                    }
                }
            }
            mFilter.judgeSourceType(item)
        }

        Utils.printItemSourceType(mAllApp)

        val notInstalledMap =
            mCurrentUserStoreAppInfoMap.filterKeys { !exclude.contains(it) }

        for (key in notInstalledMap.keys) {
            // mStoreAppList holds the same StoreAppInfo objects as mCurrentUserStoreAppInfoMap, so
            // the status changes below appear in the not-installed list.
            mStoreAppList[key] = notInstalledMap[key]!!
            if (mStoreDownloadMap.containsKey(key)) {
                val storeDownloadInfo = mStoreDownloadMap[key] ?: continue
                val storeAppInfo = mCurrentUserStoreAppInfoMap[key]

                storeAppInfo?.progress = storeDownloadInfo.progress.toInt()
                storeAppInfo?.status = storeDownloadInfo.status

                // Here a failed install also resets, unlike for installed items.
                if (storeAppInfo?.status == DOWNLOAD_CANCEL
                    || storeAppInfo?.status == DOWNLOAD_FAILED
                    || storeAppInfo?.status == INSTALL_SUCCESS
                    || storeAppInfo?.status == INSTALL_FAILED
                ) {
                    storeAppInfo?.progress = 0
                    storeAppInfo?.status = DOWNLOAD_STATUS_DEFAULT
                }

                // A download at 100 percent that is still marked as downloading is shown as
                // downloaded, with status DOWNLOAD_SUCCESS and progress 0.
                if (storeDownloadInfo.status == DOWNLOAD_STATUS_DOWNLOADING && storeDownloadInfo.progress.toInt() == 100 ) {
                    storeAppInfo?.progress = 0
                    storeAppInfo?.status = DOWNLOAD_SUCCESS
                }
            }
        }
    }

    /**
     * Must run on Main: refilters the main adapter by saved tab or search keyword, checks
     * developer state when needed, and hands the refreshed store and update lists to their
     * adapters.
     */
    private fun handleDataChanges() {
        if (TextUtils.isEmpty(mSearchKeyword)) {
            val type = SPUtils.getInstance(mSearchEdit.context)
                .getString("source_key", "all")
            mFilter.filterData(type, mAdapter, mAllApp,
                mAppMenuTab.headerButton.visibility == View.VISIBLE, mSearchKeyword)
            mFilter.sortData(mFilter.getSortType(), mAdapter)
        } else {
            mFilter.filterData("all",
                mAdapter, mAllApp, mAppMenuTab.headerButton.visibility == View.VISIBLE, mSearchKeyword)
            mFilter.sortData(mFilter.getSortType(), mAdapter)
        }
        if (Utils.needCheckDeveloper()) {
            mDisableAppHelper.handleData(mAllApp, mFilter.getUnKnownApps(mAllApp))
        }

        LogUtils.i(TAG, "handleDataChanges:${mStoreAppList.size}")
        mStoreAppAdapter.setNewData(mStoreAppList.values)

        mStoreAppAdapter.notifyDataSetChanged()

        // The unknown-source adapter is only redrawn; its data is not rebuilt here.
        mUnKnowAdapter.notifyDataSetChanged()
        mUpdateAdapter.setNewData(mFilter.getUpdateApps(mAllApp))
        mUpdateAdapter.notifyDataSetChanged()
    }

    override fun onStop() {
        super.onStop()
        // Clears hover states and closes any open dialog; setting mIsShow to false lets
        // refreshWebApp handle change notices again.
        mStoreAppAdapter.resetHoverItem()
        mAdapter.resetHoverItem()
        mUnKnowAdapter.resetHoverItem()

        mDialogHelper?.dismiss()
        mLocationTrackingHelper?.dismiss()
        mIsShow = false
    }

    override fun onStart() {
        super.onStart()
        mIsShow = true
    }

    /**
     * Dims or undims the whole screen by swapping the root view's foreground drawable.
     */
    fun maskChange(show: Boolean) {
        LogUtils.i(TAG, "maskChange $show")
        mRootView.setForeground(if (show) ContextCompat.getDrawable(this, R.drawable.dialog_show_bg) else
            ContextCompat.getDrawable(this, R.drawable.dialog_close_bg))
    }

    /**
     * A plain failure shows a toast, a refused store privacy agreement opens the privacy dialog,
     * and any other code does nothing.
     */
    override fun onDownloadError(appData: AppData, errCode: Int) {
        when (errCode) {
            DownloadHelper.Value.RESULT_FAILED -> {
                OSUIToast.makeText(this, R.string.toast_download_failed, Toast.LENGTH_LONG).show()
            } DownloadHelper.Value.RESULT_DISAGREE_PRIVACY -> {
                mDialogHelper?.dismiss()
                mDialogHelper = DialogHelper(this, appData, mFilter)
                mDialogHelper?.show(TYPE_DISAGREE_STORE_PRIVACY)
            } else -> {
            }
        }
    }

    /**
     * Builds tracking counts for a tab: app count, pinned and update counts, and total and shown
     * rows. The layout manager must match the tab (linear for update and unknown, grid for the
     * rest) or the cast throws; with no layout manager the bundle stays empty, and getInt on it
     * gives 0.
     */
    fun getRecyclerViewData(category : String) : Bundle{
        val bundle = Bundle()
        if(mRecyclerView.layoutManager == null){
            LogUtils.e(TAG,"layoutManager is null", IllegalStateException())
            return bundle
        }
        if (category == "update"||category== "unknown") {
            val num = if (category == "update") {
                if(mUpdateAdapter.list!=null)mUpdateAdapter.list.size else 0
            } else {
                if(mUnKnowAdapter.list!=null)mUnKnowAdapter.list.size else 0
            }
            val layoutManager = mRecyclerView.layoutManager as LinearLayoutManager
            val lastPos = layoutManager.findLastCompletelyVisibleItemPosition()
            bundle.putInt("app_num", num)
            bundle.putInt("stick_top_num", 0)
            bundle.putInt("need_update_num", 0)
            bundle.putInt("max_row", num)
            // In the linear list rows equal items, so a last fully shown position of 4 gives 5
            // rows, and -1 when none is shown gives 0.
            bundle.putInt("show_row", lastPos+1)

        }else if(category== "not_installed"){
            val num = if(mStoreAppAdapter.storeAppList!=null)mStoreAppAdapter.storeAppList.size else 0
            val layoutManager = mRecyclerView.layoutManager as GridLayoutManager
            val lastPos = layoutManager.findLastCompletelyVisibleItemPosition()
            bundle.putInt("app_num", num)
            bundle.putInt("stick_top_num", 0)
            bundle.putInt("need_update_num", 0)
            // Grid rows come from Utils.getRecyclerViewItemRows with the span count.
            bundle.putInt("max_row", Utils.getRecyclerViewItemRows(num, layoutManager.spanCount))
            bundle.putInt("show_row", Utils.getRecyclerViewItemRows(lastPos, layoutManager.spanCount))
        }else{
            //全部、游戏、应用
            val num = if(mAdapter.list!=null) mAdapter.list.size else 0
            val layoutManager = mRecyclerView.layoutManager as GridLayoutManager
            val lastPos = layoutManager.findLastCompletelyVisibleItemPosition()
            val listDataMap = Utils.getApplistData(mFavorAppMap, mAdapter.list)
            bundle.putInt("app_num", num)
            bundle.putInt("stick_top_num", listDataMap.getInt("favorNum"))
            bundle.putInt("need_update_num", listDataMap.getInt("updateNum"))
            bundle.putInt("max_row", Utils.getRecyclerViewItemRows(num, layoutManager.spanCount))
            bundle.putInt("show_row", Utils.getRecyclerViewItemRows(lastPos, layoutManager.spanCount))
        }
        return bundle
    }

    /**
     * Adds the tapped app's place and flags for tracking; nothing is added when there is no layout
     * manager.
     */
    private fun getStartAppInfo(appData: AppData, param: Bundle){
        //row column is_need_update is_stick_top is_show_poster
        val pos = mAdapter.list.indexOf(appData)
        val lm = mRecyclerView.layoutManager
        if(lm != null) {
            if(lm is GridLayoutManager){
                // Row and column are 1-based: position 7 in a 5-wide grid is row 2, column 3.
                param.putInt("rank_row", pos / lm.spanCount +1)
                param.putInt("rank_column", pos % lm.spanCount +1)
                // An update is needed when the store version code is higher than the installed one
                // and the device is supported; web apps never need one.
                val isNeedUpdates = if (appData.app.isWebApp) false else appData.version<appData.storeVersionCode && appData.deviceSupport
                val isShowPoster = !TextUtils.isEmpty(appData.imageUrl)
                val isStickTop = mFavorAppMap.containsKey(appData.app.packageName)
                param.putInt("is_need_update", if(isNeedUpdates) 1 else 0)
                param.putInt("is_stick_top", if(isStickTop) 1 else 0)
                param.putInt("is_show_poster", if(isShowPoster) 1 else 0)
            }else{
                // The linear list reports the 0-based position as the row.
                param.putInt("rank_row", pos)
                param.putInt("rank_column", 1)
                param.putInt("is_need_update", 0)
                param.putInt("is_stick_top", 0)
                param.putInt("is_show_poster", 0)
            }
        }
    }

}
