/*
 * Adapts a list of store apps that are not installed into RecyclerView rows: either landscape
 * poster cards or compact icon tiles, depending on the style given to AdapterWrapper, followed by
 * one footer row. storeAppList is the single source for binding, menus, position-based tracking
 * and progress updates, and its mutators don't notify the view themselves. Install buttons start
 * downloads through DownloadHelper and cancel controls go to StoreDownloadHelper. Failures come
 * back through onDownloadError, which resets the entry and forwards the error to the
 * DownloadCallBack. Progress reaches the list data through updateProcess and visible icon tiles
 * through updateDownloadStatus, and each button tap or menu opening reports a Bundle built by
 * getClickButtonInfo to TeaTracker.
 */
package com.prilevik.appmanager.adapter

import android.content.Context
import android.graphics.Outline
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prilevik.appmanager.AppApplication
import com.prilevik.appmanager.DOWNLOAD_CANCEL
import com.prilevik.appmanager.DOWNLOAD_FAILED
import com.prilevik.appmanager.DOWNLOAD_STATUS_DEFAULT
import com.prilevik.appmanager.DOWNLOAD_STATUS_PENDING
import com.prilevik.appmanager.DOWNLOAD_SUCCESS
import com.prilevik.appmanager.INSTALL_FAILED
import com.prilevik.appmanager.INSTALL_SUCCESS
import com.prilevik.appmanager.R
import com.prilevik.appmanager.datacache.entity.AppResolveInfo
import com.prilevik.appmanager.entity.AppData
import com.prilevik.appmanager.entity.StoreAppInfo
import com.prilevik.appmanager.entity.StoreDownloadInfo
import com.prilevik.appmanager.settings.SettingConfig
import com.prilevik.appmanager.store.DownloadCallBack
import com.prilevik.appmanager.store.DownloadHelper
import com.prilevik.appmanager.store.StoreDownloadHelper
import com.prilevik.appmanager.ui.app.EmptyCardConfig
import com.prilevik.appmanager.utils.ImageLoadUtil
import com.prilevik.appmanager.utils.SupportRenderScriptBlur
import com.prilevik.appmanager.utils.TeaTracker
import com.prilevik.appmanager.utils.Utils
import com.prilevik.appmanager.utils.menu.MenuBean
import com.prilevik.appmanager.utils.menu.MenuBtnHelper
import com.prilevik.appmanager.utils.menu.MoreMenusHelper
import com.prilevik.appmanager.view.AMCardView
import com.prilevik.appmanager.view.DownloadProgressView
import com.prilevik.appmanager.view.OnlineCoverView
import com.prilevik.common.SPUtils

import eightbitlab.com.blurview.BlurView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Any package name in mInstallSessionList makes every bind set the matching entry's status to
 * DOWNLOAD_SUCCESS, whatever status it held before; callback is used only to pass on download
 * errors from onDownloadError.
 */
class StoreAppAdapter(
    context: Context,
    style: Int,
    private val callback: DownloadCallBack,
    private val mInstallSessionList: List<String>
) : AdapterWrapper<StoreAppInfo, RecyclerView.ViewHolder>(context, style) {

    /**
     * Because it lives in the companion object, the recorded popup entry is shared by every
     * instance of this adapter, so any instance binding an equal entry restores its hover.
     */
    companion object {
        // 用于记录点击弹出的more浮层信息，应用重启后置空
        var mPopupStoreAppInfo: StoreAppInfo? = null
    }

    /**
     * The card currently holding hover or popup state; when another card takes a new hover, this
     * one is told to drop its hover, and it is replaced when a card saves hover or opens its menu.
     */
    var mPopUpCardView: AMCardView? = null
    private var itemClick: (
        (v: View, position: Int, hover: Boolean, hasPlaybill: Boolean) ->
    Unit)? = null

    fun setOnItemClickListener(
        itemClick: (
            v: View, position: Int, hover: Boolean, hasPlaybill: Boolean,
        ) -> Unit
    ) {
        this.itemClick = itemClick
    }

    //尾部加了自定义按钮
    private val mBootViewCount = 1
    /**
     * Positions 0 until size map to entries and the one position after them is the footer. Lazy
     * creation keeps a single list object, so outside holders of this property see later edits.
     */
    val storeAppList: MutableList<StoreAppInfo> by lazy { ArrayList<StoreAppInfo>() }

    /**
     * Replaces the contents in place, dropping apps that EmptyCardConfig reports as installed; the
     * caller must notify the adapter afterwards. Example: three incoming apps with one reported
     * installed leave two entries and an item count of 3.
     */
    fun setNewData(newList: Collection<StoreAppInfo>) {
        storeAppList.clear()
        storeAppList.addAll(newList.filterNot {
            EmptyCardConfig.isEmptyCardInstalled(
                context,
                it.packageName
            )
        })
    }

    /**
     * Prepends only when no equal entry exists, so StoreAppInfo equality decides what counts as a
     * duplicate, and new apps appear first.
     */
    fun addData(app: StoreAppInfo) {
        if (!storeAppList.contains(app)) {
            storeAppList.add(0, app)
        }
    }

    /**
     * Removes only the first entry with that package name; an unknown name leaves the list
     * unchanged.
     */
    fun removeData(packageName: String) {
        storeAppList.run {
            (find { it?.packageName == packageName })?.let {
                remove(it)
            }
        }
    }

    /**
     * Poster-style rows inflate all_app_item into a GridViewHolder.
     */
    override fun onCreateBannerViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.all_app_item, parent, false)
        return GridViewHolder(view)
    }

    override fun onCreateIconViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.all_app_icon_online, parent, false)
        return IconViewHolder(view)
    }

    /**
     * Click handlers capture this position's appData object, so a recycled tile only gets the
     * right handlers after its next bind.
     */
    override fun onBindIconViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as IconViewHolder).apply {
            val appData = storeAppList[position]

            //绑定数据
            appName.text = appData.appName
            appLogo.tag = appData.packageName
            ImageLoadUtil.loadImage(
                context,
                appData.appIconUrl,
                appLogo,
                R.drawable.question_black
            )
            //渠道号
            if (TextUtils.isEmpty(appData.releaseChannel)) {
                appTipsChannel.visibility = View.GONE
            } else {
                appTipsChannel.text = appData.releaseChannel
                appTipsChannel.visibility = View.VISIBLE
            }

            // Marks the entry pending at once instead of waiting for a progress update; a failure
            // reported later through the lambda is reset by onDownloadError.
            appBtnInstall.setOnClickListener {
                val packageName = appData.packageName
                DownloadHelper.start(
                    appData.appId,
                    packageName,
                    appData.releaseId
                ) { name, errCode ->
                    onDownloadError(name, errCode)
                }
                coverView.setDownloadStatus(DOWNLOAD_STATUS_PENDING)
                appData.status = DOWNLOAD_STATUS_PENDING
                onClickBtnTracker("download", appData)
            }
            appQueueBtn.setOnClickListener {
                cancelDownload(this, appData)
            }
            appDownloadProgress.setOnClickListener {
                cancelDownload(this, appData)
            }
            coverView.setProgress(appData.progress)
            // This runs after setProgress but before setDownloadStatus, so a package in
            // mInstallSessionList is shown as succeeded, and the override is also written back
            // into appData.
            if(mInstallSessionList.contains(appData.packageName)){
                appData.status = DOWNLOAD_SUCCESS
            }
            // The tag lets updateDownloadStatus reach the StoreAppInfo behind a visible tile
            // without going through positions; it is the list's own object, not a copy made here.
            coverView.tag = appData
            //Device Suppert
            coverView.setSupportDevice(appData.deviceSupport)
            coverView.setRecyclerviewLoc(mRecyclerViewLoc)
            coverView.setDownloadStatus(appData.status)
            //长按触发
            coverView.setOnLongClickListener {
                // Long press opens the same menu as a poster card's more button, anchored on
                // itemView with no button view. The popup is kept in mShow so onClick and
                // resetHoverItem can dismiss it, and only its closing clears hover here.
                val menus: List<MenuBean<StoreAppInfo>> = getMoreMenus(position)
                mShow = mMoreMenusHelper.showMoreMenu(
                    itemView, null, position, menus, this@StoreAppAdapter,
                    5
                ) {
                    if (!it) {
                        coverView.setHoverStatus(it)
                    }
                }
                val bundle = Bundle()
                getClickButtonInfo(appData, bundle)
                TeaTracker.onShowAppOptionPanel(context, bundle)
                // Returning true consumes the long press.
                true
            }
        }
    }

    /**
     * Taps are ignored while the progress view is in STATE_PROCESSING. Otherwise the cancel
     * request is sent, and both the tile and the entry go back to default status with zero
     * progress, so a rebind shows the reset state.
     */
    private fun cancelDownload(holder: IconViewHolder, appData: StoreAppInfo) {
        if (holder.appDownloadProgress.currentState != DownloadProgressView.STATE_PROCESSING) {
            StoreDownloadHelper.getInstance().cancelDownload(appData.appId, appData.releaseId)
            holder.coverView.setDownloadStatus(DOWNLOAD_STATUS_DEFAULT)
            holder.coverView.setProgress(0)
            appData.progress = 0
            appData.status = DOWNLOAD_STATUS_DEFAULT
            onClickBtnTracker("download_cancel", appData)
        }
    }

    override fun onBindBannerViewHolder(hold: RecyclerView.ViewHolder, position: Int) {
        // The footer is handled first because storeAppList has no entry at that position, and
        // indexing it would throw.
        if (getItemViewType(position) == TYPE_BOOTER) {
            val booter = hold as GridViewBootHolder
            // 位置小于12时隐藏回到顶部按钮
            booter.nameTV.visibility = if (position < BOOTER_SHOW_LIMIT) View.INVISIBLE else View.VISIBLE
            booter.nameTV.setOnClickListener {
                mRecyclerView?.smoothScrollToPosition(0)
            }
            return
        }
        val info = storeAppList[position]
        val holder = hold as GridViewHolder
        holder.apply {
            cardView.tag = info
            cardView.setRecyclerviewLoc(mRecyclerViewLoc)
            cardView.setCardType(AMCardView.TYPE_STORE)
            // Returning false leaves long presses on the card unconsumed.
            cardView.setOnLongClickListener { false }
            cardView.updateCanInstall(info.deviceSupport)
            cardView.setProgress(info.progress)
            cardView.setSupport(info.deviceSupport)
            nameTV.visibility = View.GONE
            cardView.setHoverMode(SettingConfig.instance.isHover)
            cardView.setHasPlayBill(true)
            // Apps the device doesn't support get a half-transparent cover.
            iconIV.alpha = if (info.deviceSupport) 1.0f else 0.5f
            // Same override as for icon tiles: a package in mInstallSessionList is bound as
            // DOWNLOAD_SUCCESS.
            if(mInstallSessionList.contains(info.packageName)){
                info.status = DOWNLOAD_SUCCESS
            }
            cardView.setDownloadStatus(info.status)
            //绑定数据
            nameTV.text = info.appName
            iconIV.tag = info.packageName
            ImageLoadUtil.loadImage(
                context,
                info.coverLandscapeUrl,
                iconIV,
                R.drawable.question_black
            )
            // 渠道号
            if (TextUtils.isEmpty(info.releaseChannel)) {
                // The text is cleared as well, so a recycled card doesn't keep the previous
                // channel.
                channelTV.text = ""
                channelTV.visibility = View.GONE
            } else {
                channelTV.text = info.releaseChannel
                channelTV.visibility = View.VISIBLE
            }
            //设置回调
            cardView.setHoverChangeListener(object : AMCardView.HoverChangeListener {
                override fun notifySaveHover() {
                    mPopUpCardView = cardView
                }

                override fun notifyNewHover() {
                    mPopUpCardView?.onHoverChanged(false)
                }
            })
            moreView.setOnClickListener {
                // 安装中点击更多按钮不弹出菜单
                if (mDownloadProgressView.currentState == DownloadProgressView.STATE_PROCESSING) {
                    return@setOnClickListener
                }
                val menus: List<MenuBean<StoreAppInfo>> = getMoreMenus(position)
                // While the menu is open, info and this card are recorded so that rebinding an
                // equal entry restores hover; closing the menu clears the record and this card's
                // hover.
                mShow = mMoreMenusHelper.showMoreMenu(
                    itemView, moreView, position, menus, this@StoreAppAdapter
                ) { show ->
                    if (show) {
                        mPopupStoreAppInfo = info
                        mPopUpCardView = cardView
                    } else {
                        mPopupStoreAppInfo = null
                        cardView.onHoverChanged(false)
                    }
                }
                val bundle = Bundle()
                getClickButtonInfo(info, bundle)
                TeaTracker.onShowAppOptionPanel(context, bundle)
            }
            cardView.setOnClickListener {

            }
            mInstallBtn.setOnClickListener {
                val packageName = info.packageName
                // Same start sequence as the icon tile: the download is requested, the card and
                // entry are marked pending, and errors go to onDownloadError.
                DownloadHelper.start(
                    info.appId,
                    packageName,
                    info.releaseId
                ) { name, errCode ->
                    onDownloadError(name, errCode)
                }
                cardView.setDownloadStatus(DOWNLOAD_STATUS_PENDING)
                info.status = DOWNLOAD_STATUS_PENDING
                onClickBtnTracker("download", info)
            }
            // Follows the same rule as cancelDownload, applied to the poster card: nothing happens
            // during STATE_PROCESSING, otherwise the download is cancelled and reset.
            mDownloadProgressView.setOnClickListener {
                if (mDownloadProgressView.currentState != DownloadProgressView.STATE_PROCESSING) {
                    StoreDownloadHelper.getInstance()
                        .cancelDownload(info.appId, info.releaseId)
                    cardView.setDownloadStatus(DOWNLOAD_STATUS_DEFAULT)
                    cardView.setProgress(0)
                    info.progress = 0
                    info.status = DOWNLOAD_STATUS_DEFAULT
                    onClickBtnTracker("download_cancel", info)
                }
            }
            // The queue icon cancels in the same way as the progress view.
            mUpdateQueue.setOnClickListener {
                if (mDownloadProgressView.currentState != DownloadProgressView.STATE_PROCESSING) {
                    StoreDownloadHelper.getInstance()
                        .cancelDownload(info.appId, info.releaseId)
                    cardView.setDownloadStatus(DOWNLOAD_STATUS_DEFAULT)
                    cardView.setProgress(0)
                    info.progress = 0
                    info.status = DOWNLOAD_STATUS_DEFAULT
                    onClickBtnTracker("download_cancel", info)
                }
            }
            // All three blurs are configured on every bind, each using cardView as the root it
            // samples, with auto update on so they follow redraws underneath.
            val blurRadius = 25f
            mMoreBlur.setupWith(cardView)
                .setBlurAlgorithm(SupportRenderScriptBlur(context))
                .setBlurRadius(blurRadius).setBlurAutoUpdate(true)
                .setHasFixedTransformationMatrix(false)
            // Clips the more button's blur to an oval filling the view's bounds.
            mMoreBlur.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setOval(0, 0, view.width, view.height)
                }
            }
            mMoreBlur.clipToOutline = true
            // The install blur uses a smaller radius of 10 instead of 25.
            mInstallBlur.setupWith(cardView)
                .setBlurAlgorithm(SupportRenderScriptBlur(context))
                .setBlurRadius(10f).setBlurAutoUpdate(true)
                .setHasFixedTransformationMatrix(false)
            mInstallBlur.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    // A corner radius of half the height gives a pill shape: a 40 px tall view
                    // gets 20 px radii, so both ends are full semicircles.
                    outline.setRoundRect(0, 0, view.width, view.height, view.height / 2f)
                }
            }
            mInstallBlur.clipToOutline = true

            // The unsupported-device blur uses the shared radius of 25 with the same pill outline
            // as the install blur.
            mNotSupportBlur.setupWith(cardView)
                .setBlurAlgorithm(SupportRenderScriptBlur(context))
                .setBlurRadius(blurRadius).setBlurAutoUpdate(true)
                .setHasFixedTransformationMatrix(false)
            mNotSupportBlur.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(0, 0, view.width, view.height, view.height / 2f)
                }
            }
            mNotSupportBlur.clipToOutline = true
            // lineCount reflects the text view's last layout and is 0 before any layout, so a
            // fresh view takes the regular size; text that wrapped to two or more lines switches
            // to the common_textsize_125 dimension.
            if (mNotSupportTV.lineCount > 1) {
                mNotSupportTV.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    context.resources.getDimensionPixelOffset(R.dimen.common_textsize_125)
                        .toFloat()
                )
            } else {
                mNotSupportTV.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    context.resources.getDimensionPixelOffset(R.dimen.app_item_btn_textsize)
                        .toFloat()
                )
            }
            // 处理more浮层
            if (mPopupStoreAppInfo != null && info == mPopupStoreAppInfo) {
                // The check above compares by equality, not identity, so an entry rebuilt by
                // setNewData that equals the recorded one still gets its hover and becomes
                // mPopUpCardView again.
                cardView.onHoverChanged(true)
                mPopUpCardView = cardView
            }
            cardView.reLayoutItem()
        }
    }

    /**
     * Menus are built for the entry at the given position, using the set MoreMenusHelper gives for
     * apps not yet installed.
     */
    override fun getMoreMenus(position: Int): List<MenuBean<StoreAppInfo>> {
        val info = storeAppList[position]
        return mMoreMenusHelper.getNoInstalledMenus(info, position)
    }

    // 更新状态
    fun updateProcess(packageName: String, status: Int, progress: Float) {
        // Changes only data, not views, so the caller must notify for cards to redraw; every entry
        // with the package is updated. Progress is truncated, so 57.9f becomes 57. The four
        // outcome codes listed below go back to DOWNLOAD_STATUS_DEFAULT with progress 0; for
        // example, (pkg, INSTALL_SUCCESS, 100f) leaves that entry at default and 0.
        for (item in storeAppList) {
            if (item.packageName == packageName) {
                item.progress = progress.toInt()
                item.status = status
                if (item.status == DOWNLOAD_FAILED || item.status == INSTALL_SUCCESS
                    || item.status == INSTALL_FAILED || item.status == DOWNLOAD_CANCEL
                ) {
                    item.progress = 0
                    item.status = DOWNLOAD_STATUS_DEFAULT
                }
            }
        }
    }

    override fun updateDownloadStatus(info: StoreDownloadInfo): Boolean {

        // 只icon方式显示update状态
        if (mStyle != MenuBtnHelper.UIStyle.ICON.value) {
            return false
        }

        // Only attached child views are scanned, so entries scrolled off screen are not changed
        // here. Since a cover's tag is the list's own StoreAppInfo, editing item also edits
        // storeAppList.
        val count = mRecyclerView.childCount
        for (i in 0 until count) {
            val cv = mRecyclerView.getChildAt(i) ?: continue
            // the footer row has no cover
            val cover = cv.findViewById<OnlineCoverView>(R.id.app_icon_cover) ?: continue
            val item = cover.tag as StoreAppInfo
            if (item.packageName == info.packageName) {
                item.progress = info.progress.toInt()
                item.status = info.status
                // Any status of 3 or more clears progress. Of those, cancel, download failure and
                // install success then return to default status, and any other code keeps its
                // status with progress 0.
                if (item.status >= 3) {
                    item.progress = 0
                }
                // update完成后恢复状态
                if (item.status == DOWNLOAD_CANCEL || item.status == DOWNLOAD_FAILED || item.status == INSTALL_SUCCESS) {
                    item.status = DOWNLOAD_STATUS_DEFAULT
                }
                cover.setProgress(item.progress)
                cover.setDownloadStatus(item.status)
                // Stops at the first matching tile; the result is true whether or not a tile
                // matched.
                return true
            }
        }
        return true
    }

    override fun getItemCount(): Int {
        return storeAppList.size + mBootViewCount
    }

    /**
     * With 5 apps, positions 0 to 4 are TYPE_NORMAL and position 5 is TYPE_BOOTER.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < storeAppList.size) {
            TYPE_NORMAL
        } else {
            TYPE_BOOTER
        }
    }

    // 更多菜单项的点击事件
    override fun onClick(v: View) {
        // The clicked menu view carries its MenuBean as a tag. Only the DETAIL key does work here,
        // opening the app's store page and reporting view_detail. Every menu click then dismisses
        // the popup, whatever its key.
        val item = v.tag as MenuBean<StoreAppInfo>
        if (MoreMenusHelper.MenuType.DETAIL.value == item.key) {
            Utils.gotoPicoStore(context, AppData(
                info = AppResolveInfo(defaultPackage = item.appData.packageName),
                appId = item.appData.appId
            ))
            val bundle = Bundle()
            bundle.putString("button_type", "view_detail")
            getClickButtonInfo(item.appData, bundle)
            TeaTracker.onClickAppOption(context, bundle)
        }
        mShow?.dismiss()
    }

    // 清除记录的浮层信息并关闭浮层
    fun resetHoverItem() {
        mPopupStoreAppInfo = null
        mShow?.dismiss()
    }

    /**
     * The work is posted to Dispatchers.Main, so list access and notifyDataSetChanged run on the
     * UI thread. The entry is found by package name when the work runs, not by a captured
     * position, so later list edits don't misdirect it, and an app no longer listed is ignored.
     */
    internal fun onDownloadError(packageName: String, errCode: Int) {
        CoroutineScope(Dispatchers.Main).launch {
            val index = storeAppList.indexOfFirst { TextUtils.equals(packageName, it.packageName) }
            if (index >= 0) {
                val info = storeAppList[index]
                info.status = DOWNLOAD_STATUS_DEFAULT
                info.progress = 0
                callback.onDownloadError(
                    AppData(
                        info = AppResolveInfo(defaultPackage = info.packageName),
                        releaseId = info.appId
                    ), errCode
                )
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Wraps one button tap into a tracking event whose button_type is the given label, such as
     * download or download_cancel.
     */
    private fun onClickBtnTracker(btnType:String,appData:StoreAppInfo){
        val bundle = Bundle()
        bundle.putString("button_type", btnType)
        getClickButtonInfo(appData,bundle)
        TeaTracker.onClickAppCardBtn(context, bundle)
    }

    /**
     * Reads the current style and sort from SPUtils, defaulting to ICON and recent, and adds the
     * tab, package, version and grid position. The RecyclerView must use a GridLayoutManager, or
     * the cast below throws.
     */
    private fun getClickButtonInfo(appData: StoreAppInfo, bundle: Bundle) {
        val style = SPUtils.getInstance(AppApplication.instance)
            .getInt("style_key", MenuBtnHelper.UIStyle.ICON.value)
        val sort = SPUtils.getInstance(AppApplication.instance)
            .getString("sort_key", "recent")
        bundle.putString("tab_name", Utils.getTabValue("not_installed"))
        bundle.putString("rank_type", Utils.getSortValue(sort))
        bundle.putString("view_type", Utils.getModeValue(style))
        bundle.putInt("is_webapp", 0)
        bundle.putString("package_name", appData.packageName)
        bundle.putString("package_version", "" + appData.versionCode)
        // 按网格列数计算所在的行和列
        val pos = storeAppList.indexOf(appData)
        val layoutManager = mRecyclerView.layoutManager as GridLayoutManager
        // Row and column are 1-based and come from the list index and span count: with 4 spans,
        // index 9 gives row 3, column 2. An entry missing from the list has index -1 and gives row
        // 1, column 0.
        bundle.putInt("rank_row", pos / layoutManager.spanCount + 1)
        bundle.putInt("rank_column", pos % layoutManager.spanCount + 1)
        // is_show_poster is 1 only when the entry has a landscape cover URL.
        val hasPlaybill = !TextUtils.isEmpty(appData.coverLandscapeUrl)
        bundle.putInt("is_need_update", 0)
        bundle.putInt("is_stick_top", 0)
        bundle.putInt("is_show_poster", if (hasPlaybill) 1 else 0)
    }

    /**
     * Looks up the poster card's views once, when the holder is created, so binding does no view
     * searches.
     */
    inner class GridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameTV: TextView = itemView.findViewById(R.id.nameTV)
        val iconIV: ImageView = itemView.findViewById(R.id.iconIV)
        val favorIV: ImageView = itemView.findViewById(R.id.favor_icon)
        val mUpdateBtn: TextView = itemView.findViewById(R.id.operation_update)
        val moreView: View = itemView.findViewById(R.id.operate_more)
        val cardView: AMCardView = itemView.findViewById(R.id.iconIVContainer)
        val mInstallBtn: TextView = itemView.findViewById(R.id.operation_install)
        val mUpdateQueue: LinearLayout = itemView.findViewById(R.id.update_queue_icon)
        val mDownloadProgressView: DownloadProgressView = itemView.findViewById(R.id.app_progress)
        val mMoreBlur: BlurView = itemView.findViewById(R.id.more_blur)
        val mUpdateBlur: BlurView = itemView.findViewById(R.id.update_blur)
        val mInstallBlur: BlurView = itemView.findViewById(R.id.install_blur)
        val mNotSupportBlur: BlurView = itemView.findViewById(R.id.not_support_blur)
        val mNotSupportTV: TextView = itemView.findViewById(R.id.not_support_install)
        val channelTV: TextView = itemView.findViewById(R.id.channel_label)
    }

    /**
     * Holds the icon tile's views, looked up once per holder; coverView also carries the bound
     * StoreAppInfo as its tag.
     */
    inner class IconViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val coverView: OnlineCoverView = itemView.findViewById(R.id.app_icon_cover)
        val appName: TextView = itemView.findViewById(R.id.app_icon_name)
        val appLogo: ImageView = itemView.findViewById(R.id.app_icon_logo)
        val appTipsFavor: ImageView = itemView.findViewById(R.id.app_icon_tips_favor)
        val appTipsChannel: TextView = itemView.findViewById(R.id.app_icon_tips_channel)
        val appTipsUpdate: ImageView = itemView.findViewById(R.id.app_icon_tips_update)
        val appTipsWebApp: ImageView = itemView.findViewById(R.id.app_icon_tips_webapp)
        val appBtnInstall: ImageView = itemView.findViewById(R.id.app_icon_btn_install)
        val appQueueBtn: ImageView = itemView.findViewById(R.id.queue_icon)
        val appDownloadProgress: DownloadProgressView = itemView.findViewById(R.id.app_icon_progress)
    }

    /**
     * Footer row with a label that, when shown, scrolls the list back to its first item.
     */
    inner class GridViewBootHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameTV: TextView = itemView.findViewById(R.id.boot_btn_label)
    }

}
