/*
 * RecyclerView adapter that shows the app list either as icon tiles (IconViewHolder) or as banner
 * cards (GridViewHolder), plus one extra footer row after the last app. Each row is bound from an
 * AppData entry in `list`, together with favor (stick-top) state from `favorMap`, update and
 * download state, and a long-press or "more" menu built through the inherited mMoreMenusHelper.
 * `list` changes through setNewData, addData and removeData, and download progress comes in
 * through updateProcess (data only) or updateDownloadStatus (visible icon covers only). None of
 * these methods notifies the adapter except onDownloadError, so callers refresh the view
 * themselves. setOnItemClickListener must be called before any row or delete click, or the
 * lateinit itemClick throws. The companion mPopupAppData is shared by every instance, so only one
 * popup anchor is remembered across all adapters.
 */
package com.prilevik.appmanager.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BlendMode
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.palette.graphics.Palette
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.pico.platform.sdk.core.MatrixCoreSdk
import com.prilevik.app.res.utils.DeviceType
import com.prilevik.app.res.utils.LogUtils
import com.prilevik.appmanager.AppApplication
import com.prilevik.appmanager.BuildConfig
import com.prilevik.appmanager.DOWNLOAD_CANCEL
import com.prilevik.appmanager.DOWNLOAD_FAILED
import com.prilevik.appmanager.DOWNLOAD_STATUS_DEFAULT
import com.prilevik.appmanager.DOWNLOAD_STATUS_DOWNLOADING
import com.prilevik.appmanager.DOWNLOAD_STATUS_PENDING
import com.prilevik.appmanager.DOWNLOAD_SUCCESS
import com.prilevik.appmanager.INSTALL_FAILED
import com.prilevik.appmanager.INSTALL_SUCCESS
import com.prilevik.appmanager.R
import com.prilevik.appmanager.dao.AppInfo
import com.prilevik.appmanager.dao.Repository
import com.prilevik.appmanager.datacache.DataManager
import com.prilevik.appmanager.entity.AppData
import com.prilevik.appmanager.entity.StoreDownloadInfo
import com.prilevik.appmanager.settings.SettingConfig
import com.prilevik.appmanager.store.DownloadCallBack
import com.prilevik.appmanager.store.DownloadHelper
import com.prilevik.appmanager.store.StoreDownloadHelper
import com.prilevik.appmanager.utils.ImageLoadUtil
import com.prilevik.appmanager.utils.PuiConfig
import com.prilevik.appmanager.utils.SupportRenderScriptBlur
import com.prilevik.appmanager.utils.TeaTracker
import com.prilevik.appmanager.utils.Utils
import com.prilevik.appmanager.utils.menu.MenuBean
import com.prilevik.appmanager.utils.menu.MenuBtnHelper
import com.prilevik.appmanager.utils.menu.MoreMenusHelper
import com.prilevik.appmanager.view.AMCardView
import com.prilevik.appmanager.view.BottomView
import com.prilevik.appmanager.view.DownloadProgressView
import com.prilevik.appmanager.view.LocalCoverView
import com.prilevik.common.AppUtils
import com.prilevik.common.SPUtils

import eightbitlab.com.blurview.BlurView

import kotlin.concurrent.thread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds the app rows in `list`, the stick-top records in `favorMap` keyed by package name, and the
 * packages with an active install session in `mInstallSessionList`; the banner binder shows those
 * as download-succeeded.
 */
class AllAppAdapter(
    context: Context,
    style: Int,
    private val callback: DownloadCallBack,
    var list: MutableList<AppData>,
    private val favorMap: MutableMap<String, AppInfo>,
    private val mInstallSessionList: List<String>
) : AdapterWrapper<AppData, RecyclerView.ViewHolder>(context, style) {
    /**
     * Receives (view, position, isDelete, isSystemApp, tracking bundle); onViewClick passes
     * isDelete false and the DELETE menu passes true.
     */
    private lateinit var itemClick: (view: View, position: Int, isDelete: Boolean, isSystemApp: Boolean, bundle: Bundle) -> Unit
    private val TAG = "AllAppAdapter"
    /**
     * Caches generated banner drawables by package name, so a recycled banner card reuses the
     * drawable instead of running Palette again; entries are only added.
     */
    private val mPlayBillMap = HashMap<String, Drawable>()
    /**
     * Number of non-app rows appended after the list; getItemCount adds it and getItemViewType
     * maps every position at or past list.size to TYPE_BOOTER.
     */
    private val mBootViewCount = 1
    /**
     * Pixel size of one card, read once from dimens; both generated bitmaps use it, so a banner
     * image always matches the card size.
     */
    private var mCardViewWidth: Int
    private var mCardViewHeight: Int
    /**
     * Card that last saved hover or opened a popup; notifyNewHover clears its hover before another
     * card takes over.
     */
    var mPopUpCardView: AMCardView? = null
    /**
     * Blur radius applied to the pill-shaped "more" button background on banner cards.
     */
    private var mBlurRadius = 25f

    init {
        mCardViewWidth = context.resources.getDimensionPixelOffset(R.dimen.app_item_width)
        mCardViewHeight = context.resources.getDimensionPixelOffset(R.dimen.app_item_height)
    }

    /**
     * Must run before any click can reach onViewClick or onClick, because itemClick is lateinit.
     */
    fun setOnItemClickListener(itemClick: (view: View, position: Int, isDelete: Boolean, isSystemApp: Boolean, bundle: Bundle) -> Unit) {
        this.itemClick = itemClick
    }

    /**
     * Rebuilds `list` in place from newList and filters it with the settings blacklist; it does
     * not notify the adapter.
     */
    fun setNewData(newList: MutableList<AppData>) {
        // With no blacklist, every card whose emptyCard.hide is true is dropped; with a blacklist,
        // a card is dropped only if it is hidden and its package is listed. Example: hidden card
        // for package "a", blacklist ["b"]: kept; blacklist ["a"]: dropped.
        val keys = SettingConfig.instance.getBlackList()
        list.clear()
        if (null == keys || keys.isEmpty()) {
            for (item in newList) {
                // A null emptyCard counts as not hidden.
                if (item.app.emptyCard?.hide ?: false) {
                    continue
                }
                list.add(item)
            }
        } else {
            for (item in newList) {
                if ((item.app.emptyCard?.hide ?: false) && keys.contains(item.app.packageName)) {
                    continue
                }
                list.add(item)
            }
        }
    }

    /**
     * Adds a newly seen app at the front of `list` unless it is blacklisted or an equal entry
     * already exists (compared with AppData.equals).
     */
    fun addData(app: AppData) {
        val blackList = SettingConfig.instance.getBlackList()
        if (blackList?.contains(app.app.packageName) == true) {
            LogUtils.i(TAG, "addData ignore " + app.app.packageName)
            return
        }
        if (!list.contains(app)) {
            list.add(0, app)
            LogUtils.i(TAG, "addData: " + app.app.packageName)
        }
    }

    /**
     * Removes only the first entry whose package matches; a package not in the list leaves `list`
     * unchanged.
     */
    fun removeData(packageName: String) {
        var appData: AppData? = null
        for (item in list) {
            val info = item.app
            if (packageName == info.packageName) {
                appData = item
                break
            }
        }
        if (null != appData) {
            list.remove(appData)
        }
    }

    /**
     * Inflates a banner card row; its views are looked up once in GridViewHolder.
     */
    override fun onCreateBannerViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.all_app_item, parent, false)
        return GridViewHolder(view)
    }

    /**
     * Fills a card-sized ARGB_8888 bitmap with one solid color; it is the base layer for the
     * generated banner.
     */
    private fun createBgBitmap(darkColor: Int): Bitmap {
        val bgBitmap = Bitmap.createBitmap(mCardViewWidth, mCardViewHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas()
        val paint = Paint()
        canvas.setBitmap(bgBitmap)
        paint.color = darkColor
        val rectF = RectF(0f, 0f, mCardViewWidth.toFloat(), mCardViewHeight.toFloat())
        canvas.drawRect(rectF, paint)
        return bgBitmap
    }

    /**
     * Builds a banner for an app without a poster: the solid color from Palette, overlaid with the
     * app_cover image in SOFT_LIGHT blend mode (Paint.blendMode needs API 29). The result is
     * cached by package and shown only if the view still belongs to that package.
     */
    private fun createLinearGradientBitmap(packageName: String, darkColor: Int, view: ImageView) {
        val bgBitmap = Bitmap.createBitmap(mCardViewWidth, mCardViewHeight, Bitmap.Config.ARGB_8888)
        val bg = createBgBitmap(darkColor)

        val canvas = Canvas()
        val paint = Paint()
        canvas.setBitmap(bgBitmap)
        canvas.drawBitmap(bg, 0f, 0f, paint)

        // The cover is drawn at 0,0 at its decoded size on top of the color layer, with no scaling
        // to the card size.
        val cover = BitmapFactory.decodeResource(context.resources, R.drawable.app_cover)
        paint.blendMode = BlendMode.SOFT_LIGHT
        canvas.drawBitmap(cover, 0f, 0f, paint)

        val playBillDrawable: Drawable = BitmapDrawable(context.resources, bgBitmap)
        // Cached before the tag check, so a recycled view still lets the next bind of this package
        // find the banner in mPlayBillMap.
        mPlayBillMap[packageName] = playBillDrawable
        // Palette runs asynchronously, so by the time this runs the ImageView may have been
        // rebound to another app; the tag set in onBindBannerViewHolder says which package it
        // holds now.
        val tagName = view.tag as String
        if (packageName == tagName) {
            view.setImageDrawable(playBillDrawable)
            ImageLoadUtil.loadImage(context, view, playBillDrawable)
        } else {
            Log.d(TAG, "not set tagName $tagName packageName $packageName")
        }
    }

    /**
     * Inflates an icon tile row; its views are looked up once in IconViewHolder.
     */
    override fun onCreateIconViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.all_app_icon_local, parent, false)
        return IconViewHolder(view)
    }

    /**
     * Binds an icon tile: name, icon, favor, channel and web-app badges, download cover state, the
     * update and pause buttons, and the long-press menu.
     */
    override fun onBindIconViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as IconViewHolder
        val appData: AppData = list[position]
        // The store name wins over the local app name whenever it is not empty.
        if (appData.storeName.length > 0) {
            holder.bottomView.setAppName(appData.storeName)
        } else {
            holder.bottomView.setAppName(appData.name)
        }
        holder.bottomView.setEmptyCard(appData.app.isEmptyCard)

        val packageName = appData.app.packageName
        // A redrawn icon from PuiConfig takes precedence over the package's own icon, and either
        // one is the placeholder while iconUrl loads.
        var drawable = PuiConfig.getRedrawIcon(packageName)
        if (drawable == null) {
            drawable = appData.app.getAppIcon()
        }
        holder.appLogo.tag = packageName
        if (appData.iconUrl.isNullOrEmpty()) {
            holder.appLogo.setImageDrawable(drawable)
        } else {
            ImageLoadUtil.loadImage(context, appData.iconUrl, holder.appLogo, drawable)
        }
        // Search-entry tiles never show favor or update; web apps show favor but never update;
        // other apps are updatable only when the installed version is below the store version and
        // the device is supported. Example: version 3, storeVersionCode 5, deviceSupport true:
        // update shown.
        if (appData.isSearchEnter) {
            holder.appTipsFavor.visibility = View.GONE
            holder.bottomView.setUpdatable(false)
        } else if (appData.app.isWebApp) {
            holder.appTipsFavor.visibility = if (favorMap.containsKey(packageName)) View.VISIBLE else View.GONE
            holder.bottomView.setUpdatable(false)
        } else {
            holder.appTipsFavor.visibility = if (favorMap.containsKey(packageName)) View.VISIBLE else View.GONE
            val needDisplayUpdate = appData.version < appData.storeVersionCode && appData.deviceSupport
            holder.bottomView.setUpdatable(needDisplayUpdate)
        }

        // The cover view needs the bottom view so that it can change it together with its own
        // state.
        holder.coverView.setBottomView(holder.bottomView)
        if (TextUtils.isEmpty(appData.releaseChannel)) {
            holder.appTipsChannel.visibility = View.GONE
        } else {
            holder.appTipsChannel.text = appData.releaseChannel
            holder.appTipsChannel.visibility = View.VISIBLE
        }
        holder.appTipsWebApp.visibility = if (appData.app.isWebApp) View.VISIBLE else View.GONE

        holder.coverView.setDownloadStatus(appData.status, appData.progress)
        // Keyed tag read back by onViewClick to find the row; it is separate from the plain tag,
        // which holds the AppData.
        holder.coverView.setTag(R.id.tag_app_item, position)
        holder.coverView.setOnClickListener { view -> onViewClick(view) }

        // Empty cards open the store page; other apps start the download and are marked pending
        // right away, both on the cover and in `list` through updateProcess.
        holder.appBtnUpdate.setOnClickListener {
            val name = appData.app.packageName
            if (appData.app.isEmptyCard) {
                Utils.gotoPicoStore(context, appData)
            } else {
                DownloadHelper.start(
                    appData.appId,
                    name,
                    appData.releaseId
                ) { failedPackageName: String, errCode: Int -> onDownloadError(failedPackageName, errCode) }
                holder.coverView.setDownloadStatus(DOWNLOAD_STATUS_PENDING, 0)
                appData.status = DOWNLOAD_STATUS_PENDING
                appData.progress = 0
                // updateDownloadStatus later finds this tile by reading the cover's tag as
                // AppData, so the tag must stay an AppData.
                holder.coverView.tag = appData
                updateProcess(packageName, DOWNLOAD_STATUS_PENDING, 0f)
            }
            onClickBtnTracker("update", appData)
        }

        // Cancels the store download and resets the tile; updateProcess turns DOWNLOAD_CANCEL into
        // default status with progress 0 for the list entry.
        holder.appBtnPause.setOnClickListener {
            StoreDownloadHelper.getInstance().cancelDownload(appData.appId, appData.releaseId)
            holder.coverView.setDownloadStatus(
                DOWNLOAD_STATUS_DEFAULT,
                0
            )
            appData.status = DOWNLOAD_STATUS_DEFAULT
            appData.progress = 0
            holder.coverView.tag = appData

            updateProcess(
                packageName,
                DOWNLOAD_CANCEL,
                0f
            )
            onClickBtnTracker("update_cancel", appData)
        }


        // Opens the more menu anchored to the whole row; when the menu loses focus the cover's
        // hover state is cleared. Returning true consumes the long press.
        holder.coverView.setOnLongClickListener {
            val allMenus: List<MenuBean<AppData>> = getMoreMenus(position)
            mShow = mMoreMenusHelper.showMoreMenu(
                holder.itemView, null, position, allMenus,
                this@AllAppAdapter, 5
            ) { gotFocus ->
                if (!gotFocus) {
                    holder.coverView.setHoverStatus(gotFocus)
                }
            }
            val bundle = Bundle()
            getClickButtonInfo(appData, bundle)
            TeaTracker.onShowAppOptionPanel(context, bundle)
            true
        }
        // Both tags point to the AppData: updateDownloadStatus reads the cover's tag and the favor
        // refresh in onClick reads the row's tag.
        holder.coverView.tag = appData
        holder.itemView.tag = appData

        LogUtils.d(
            TAG,
            "bind: " + position + " ," + (appData.imageUrl.length == 0) + ", " + appData.name + "==" + packageName + ", " + appData.status + ", " + appData.progress
        )
    }

    /**
     * Binds a banner card: card type, download state, name, poster or generated banner, favor and
     * update flags, hover tracking, the blurred more button and the update/cancel controls.
     */
    override fun onBindBannerViewHolder(hold: RecyclerView.ViewHolder, position: Int) {
        val appData: AppData = list[position]
        val packageName = appData.app.packageName
        val holder = hold as GridViewHolder
        holder.cardView.tag = appData
        // Empty cards use the store card type; every other app uses the app card type.
        if (appData.app.isEmptyCard) {
            holder.cardView.setCardType(AMCardView.TYPE_STORE)
        } else {
            holder.cardView.setCardType(AMCardView.TYPE_APP)
        }
        // Returning false leaves the long press unconsumed; banner cards open their menu from
        // moreView instead.
        holder.cardView.setOnLongClickListener {
            false
        }

        holder.cardView.setProgress(appData.progress)
        holder.cardView.setRecyclerviewLoc(mRecyclerViewLoc)
        holder.cardView.setHoverMode(SettingConfig.instance.isHover)
        // An active install session overrides the stored status, and the change is written into
        // appData itself, not only onto the view.
        if (mInstallSessionList.contains(packageName)) {
            appData.status = DOWNLOAD_SUCCESS
        }
        holder.cardView.setDownloadStatus(appData.status)

        // Reset first because the holder is recycled; only the poster branch below sets it back to
        // true.
        holder.cardView.setHasPlayBill(false)
        // Unknown apps show their package name and a question-mark icon, except on ToB devices,
        // which get the normal binding.
        if (appData.isShowUnKnown && !DeviceType.isToB()) {
            holder.nameTV.text = packageName
            ImageLoadUtil.loadImage(context, "", holder.iconIV, R.drawable.question_black)
            Utils.log("bind unknown:$packageName,$appData")
        } else {
            // Without a store name, the local name is shown in the system-configured color; with a
            // store name the name label is hidden and the card text turns white.
            var name = appData.storeName
            if (name.isEmpty()) {
                name = appData.name
                holder.nameTV.visibility = View.VISIBLE
                val color = PuiConfig.getSystemAppNameColor(packageName)
                holder.nameTV.setTextColor(color)
                holder.cardView.setTextViewColor(color)
            } else {
                holder.nameTV.setTextColor(Color.WHITE)
                holder.cardView.setTextViewColor(Color.WHITE)
                holder.nameTV.visibility = View.GONE
            }
            // Search-entry cards always show the store-home label, whatever the app is named.
            if (appData.isSearchEnter) {
                name = context.getString(R.string.goto_store_app_home)
            }
            holder.nameTV.text = name
            holder.webappMark.visibility = if (appData.app.isWebApp) View.VISIBLE else View.GONE
            if (TextUtils.isEmpty(appData.releaseChannel)) {
                holder.channelTV.visibility = View.GONE
            } else {
                holder.channelTV.text = appData.releaseChannel
                holder.channelTV.visibility = View.VISIBLE
            }
            // Image priority: search-entry artwork, then the remote poster at imageUrl, then a
            // system banner background from PuiConfig, and otherwise the app icon over a banner
            // taken from the web-app data, the cache or a new Palette run.
            if (appData.isSearchEnter) {
                val searchDrawable: Drawable = BitmapDrawable(
                    context.resources,
                    BitmapFactory.decodeResource(context.resources, R.drawable.app_all)
                )
                // The small icon is hidden (kept in layout as INVISIBLE) whenever a full-card
                // image covers the card.
                hideAppIcon(holder, true)
                holder.iconIV.tag = packageName
                ImageLoadUtil.loadImage(context, "", holder.iconIV, searchDrawable)
            } else if (!TextUtils.isEmpty(appData.imageUrl)) {
                hideAppIcon(holder, true)
                holder.iconIV.tag = packageName
                // Only a remote poster marks the card as having a play bill; the app icon is the
                // placeholder until the poster loads.
                holder.cardView.setHasPlayBill(true)
                val placeHolder = appData.app.getAppIcon()
                ImageLoadUtil.loadImage(context, appData.imageUrl, holder.iconIV, placeHolder)
            } else {
                // The tag is set before any async banner work so that createLinearGradientBitmap
                // can check the view still shows this package.
                holder.iconIV.tag = packageName
                val appIcon: Drawable
                val bgDrawable = PuiConfig.getSystemAppBannerBackground(packageName)
                if (bgDrawable != null) {
                    hideAppIcon(holder, true)
                    holder.iconIV.setImageDrawable(bgDrawable)
                    ImageLoadUtil.loadImage(context, holder.iconIV, bgDrawable)
                } else {
                    // In this branch the app icon is drawn separately above a background banner.
                    hideAppIcon(holder, false)
                    appIcon = appData.app.getAppIcon()
                    holder.mAppIconIV.setImageDrawable(appIcon)
                    holder.mAppIconIV.tag = packageName
                    ImageLoadUtil.loadImage(context, holder.mAppIconIV, appIcon)

                    var playBillDrawable: Drawable? = null
                    // Preloaded web apps get their banner from DataManager; other apps reuse a
                    // banner generated earlier for the same package.
                    if (appData.app.isPreloadWebApp) {
                        playBillDrawable = DataManager.getWebAppBannerDrawable(context, appData.app.webApp)
                    } else {
                        playBillDrawable = mPlayBillMap[packageName]
                    }
                    if (playBillDrawable != null) {
                        holder.iconIV.setImageDrawable(playBillDrawable)
                        ImageLoadUtil.loadImage(context, holder.iconIV, playBillDrawable)
                    } else {
                        // Nothing cached yet, so the banner is built from the icon's colors; the
                        // ImageView keeps its old image until that finishes.
                        redrawAppBanner(holder.iconIV, appIcon, packageName)
                    }
                }
            }
            if (BuildConfig.DEBUG) {
                LogUtils.d(
                    TAG,
                    "bind: " + appData.imageUrl
                        .isNullOrEmpty() + ", " + Integer.toHexString(System.identityHashCode(holder.iconIV)) + ", " + position + ", " + name + " = " + packageName
                )
            }
        }
        // Empty cards are only flagged installable; favor and update flags are set for real apps
        // only.
        if (appData.app.isEmptyCard) {
            holder.cardView.updateCanInstall(true)
        } else {
            var canUpdate = false
            // Search-entry cards are never shown as favored, even if the package is in favorMap.
            var isFavor = favorMap.containsKey(packageName)
            if (appData.isSearchEnter) {
                isFavor = false
            } else if (appData.app.isWebApp) {
                canUpdate = false
            } else if (appData.version < appData.storeVersionCode && appData.deviceSupport) {
                canUpdate = true
            }
            holder.cardView.updateFavor(isFavor)
            holder.cardView.updateCanUpdate(canUpdate)
        }

        // When a card saves hover it becomes mPopUpCardView; when another card starts hovering,
        // the saved card's hover is cleared first, so only one card looks hovered.
        holder.cardView.setHoverChangeListener(object : AMCardView.HoverChangeListener {
            override fun notifySaveHover() {
                mPopUpCardView = holder.cardView
            }

            override fun notifyNewHover() {
                if (null != mPopUpCardView) {
                    mPopUpCardView!!.onHoverChanged(false)
                }
            }
        })
        // The blur samples the card itself and updates automatically, so the more button follows
        // changes in the card behind it.
        holder.mMoreBlur.setupWith(holder.cardView)
            .setBlurAlgorithm(SupportRenderScriptBlur(context))
            .setBlurRadius(mBlurRadius)
            .setBlurAutoUpdate(true)
            .setHasFixedTransformationMatrix(false)
        // Corner radius of half the height gives the blurred background a pill shape.
        holder.mMoreBlur.setOutlineProvider(object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, view.height / 2f)
            }
        })
        holder.mMoreBlur.setClipToOutline(true)

        // Search-entry cards get no more menu.
        if (!appData.isSearchEnter) {
            holder.moreView.setOnClickListener {
                val allMenus: List<MenuBean<AppData>> = getMoreMenus(position)
                // While the menu is open, mPopupAppData and mPopUpCardView point to this card so
                // that a rebind can restore its hover; when the menu closes, both the shared
                // record and the hover are cleared.
                mShow = mMoreMenusHelper.showMoreMenu(
                    holder.itemView, holder.moreView, position, allMenus,
                    this@AllAppAdapter
                ) { isShow: Boolean ->
                    if (isShow) {
                        mPopupAppData = appData
                        mPopUpCardView = holder.cardView
                    } else {
                        mPopupAppData = null
                        holder.cardView.onHoverChanged(false)
                    }
                }
                val bundle = Bundle()
                getClickButtonInfo(appData, bundle)
                TeaTracker.onShowAppOptionPanel(context, bundle)
            }
        }

        // Starting an update needs a logged-in account; otherwise the login flow opens and nothing
        // is queued.
        holder.mUpdateBtn.setOnClickListener {
            if (MatrixCoreSdk.isLogin()) {
                val name = appData.app.packageName
                DownloadHelper.start(
                    appData.appId,
                    name,
                    appData.releaseId
                ) { failedPackageName: String, errCode: Int -> onDownloadError(failedPackageName, errCode) }

                holder.cardView.setDownloadStatus(DOWNLOAD_STATUS_PENDING)
                holder.cardView.setProgress(0)
                appData.status = DOWNLOAD_STATUS_PENDING
                appData.progress = 0
                onClickBtnTracker("update", appData)
            } else {
                MatrixCoreSdk.gotoLogin()
            }
        }
        holder.cardView.setTag(R.id.tag_app_item, position)
        holder.cardView.setOnClickListener { view -> onViewClick(view) }
        // A tap cancels the download only while the progress view is not in STATE_PROCESSING;
        // during that state the tap is ignored.
        holder.mDownloadProgressView.setOnClickListener {
            if (holder.mDownloadProgressView.currentState != DownloadProgressView.STATE_PROCESSING) {
                StoreDownloadHelper.getInstance().cancelDownload(appData.appId, appData.releaseId)
                holder.cardView.setDownloadStatus(DOWNLOAD_STATUS_DEFAULT)
                holder.cardView.setProgress(0)
                appData.progress = 0
                appData.status = DOWNLOAD_STATUS_DEFAULT
                onClickBtnTracker("update_cancel", appData)
            }
        }
        // The queue icon cancels under the same rule as the progress view.
        holder.mUpdateQueue.setOnClickListener {
            if (holder.mDownloadProgressView.currentState != DownloadProgressView.STATE_PROCESSING) {
                StoreDownloadHelper.getInstance().cancelDownload(appData.appId, appData.releaseId)
                holder.cardView.setDownloadStatus(DOWNLOAD_STATUS_DEFAULT)
                holder.cardView.setProgress(0)
                appData.progress = 0
                appData.status = DOWNLOAD_STATUS_DEFAULT
                onClickBtnTracker("update_cancel", appData)
            }
        }

        // Restores the hover look on the card whose app owns the open popup, because scrolling may
        // have rebound that app to a different holder.
        if (null != mPopupAppData && appData == mPopupAppData) {
            holder.cardView.onHoverChanged(true)
            mPopUpCardView = holder.cardView
        }
        // Runs last so the layout reflects every flag set above.
        holder.cardView.reLayoutItem()
    }

    /**
     * Builds the menu for one row; MoreMenusHelper asks this predicate which entry types apply to
     * the app.
     */
    override fun getMoreMenus(position: Int): List<MenuBean<AppData>> {
        val appData = list[position]
        return mMoreMenusHelper.getAllMenus(appData, position) { type, data ->
            when (type) {
                // FavorApp checks the AppData passed by the helper; every other type checks the
                // AppData captured from `position`.
                MoreMenusHelper.Type.FavorApp -> favorMap.containsKey(data.app.packageName)
                MoreMenusHelper.Type.WebApp -> appData.app.isWebApp
                // Counts as a store app only with a nonzero appId and no release channel.
                MoreMenusHelper.Type.StoreApp -> appData.appId != 0L && TextUtils.isEmpty(appData.releaseChannel)
                MoreMenusHelper.Type.SystemApp -> AppUtils.isSystemApp(context, appData.app.packageName)
                // UpdateApp uses the same version rule as the tile badges; CancelUpdate applies
                // only to store apps (appId above 0) that are pending or downloading.
                MoreMenusHelper.Type.UpdateApp -> appData.app.isEmptyCard.not() && appData.version < appData.storeVersionCode && appData.deviceSupport
                MoreMenusHelper.Type.CancelUpdate -> appData.app.isEmptyCard.not() && appData.appId > 0 && (appData.status == DOWNLOAD_STATUS_PENDING || appData.status == DOWNLOAD_STATUS_DOWNLOADING)
                MoreMenusHelper.Type.EmptyCard -> appData.app.isEmptyCard
            }
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the icon keeps its space in the layout.
     */
    private fun hideAppIcon(holder: GridViewHolder, hideIcon: Boolean) {
        if (hideIcon) {
            holder.mAppIconIV.visibility = View.INVISIBLE
        } else {
            holder.mAppIconIV.visibility = View.VISIBLE
        }
    }

    /**
     * The position comes from the keyed tag set at bind time, so the click maps to the row as it
     * was last bound.
     */
    private fun onViewClick(view: View) {
        val position = view.getTag(R.id.tag_app_item) as Int
        val appData = list[position]
        val bundle = Bundle()
        getClickButtonInfo(appData, bundle)

        // Web apps are reported as non-system even if their package is a system package;
        // isSystemApp is true only for non-web system apps.
        when {
            appData.app.isWebApp -> {
                itemClick(view, position, false, false, bundle)
            }
            AppUtils.isSystemApp(context, appData.app.packageName) -> {
                itemClick(view, position, false, true, bundle)
            }
            else -> {
                itemClick(view, position, false, false, bundle)
            }
        }
    }

    /**
     * One more than the app count, for the footer row.
     */
    override fun getItemCount(): Int {
        return list.size + mBootViewCount
    }

    /**
     * Number of apps, without the footer.
     */
    fun getSize(): Int {
        return list.size
    }

    /**
     * Writes status and progress into every list entry with this package; it does not touch any
     * view.
     */
    fun updateProcess(packageName: String, status: Int, progress: Float) {
        list.forEach { info ->
            if (info.app.packageName.equals(packageName)) {
                // The float is truncated, e.g. 42.9f becomes 42.
                info.progress = progress.toInt()
                info.status = status
                // Failed, installed, install-failed and cancelled end states all go back to
                // default status with progress 0, so the update button shows again.
                if (info.status == DOWNLOAD_FAILED || info.status == INSTALL_SUCCESS || info.status == INSTALL_FAILED || info.status == DOWNLOAD_CANCEL) {
                    info.progress = 0
                    info.status = DOWNLOAD_STATUS_DEFAULT
                }
            }
        }
    }

    /**
     * Updates a visible icon cover in place without rebinding. For any other style it returns
     * false and changes nothing.
     */
    override fun updateDownloadStatus(info: StoreDownloadInfo): Boolean {
        if (mStyle != MenuBtnHelper.UIStyle.ICON.value) {
            return false
        }
        // Only attached children are scanned, so an app scrolled off screen keeps its old data
        // until it is bound again.
        val count = mRecyclerView.childCount
        for (i in 0 until count) {
            val childAt = mRecyclerView.getChildAt(i) ?: continue
            // the footer row has no cover
            val coverView = childAt.findViewById<LocalCoverView>(R.id.app_icon_cover) ?: continue
            // The bind sets every cover's tag to its AppData, so the cast holds for app rows.
            val appData = coverView.tag as AppData
            if (appData.app.packageName == info.packageName) {
                appData.progress = info.progress.toInt()
                appData.status = info.status
                // Any status of 3 or more zeroes the progress.
                if (appData.status >= 3) {
                    appData.progress = 0
                }
                // Cancel, download failure and install success revert to default, so the cover
                // shows its idle state.
                if (appData.status == DOWNLOAD_CANCEL || appData.status == DOWNLOAD_FAILED || appData.status == INSTALL_SUCCESS) {
                    appData.status = DOWNLOAD_STATUS_DEFAULT
                }
                // Only the first matching visible child is updated.
                coverView.setDownloadStatus(appData.status, appData.progress)
                break
            }
        }
        return true
    }

    override fun getItemViewType(position: Int): Int {
        // Positions past the last app map to the footer type.
        return if (position < list.size) TYPE_NORMAL else TYPE_BOOTER
    }

    /**
     * Handles a tap on a more-menu entry; the view's tag is the MenuBean that carries the key, the
     * app and the row. The menu is dismissed after every branch.
     */
    override fun onClick(v: View) {
        val tag = v.tag as MenuBean<AppData>
        if (MoreMenusHelper.MenuType.DELETE.value == tag.key) {
            val appData = tag.appData

            // A running store download is cancelled before the delete flow; apps with appId 0 have
            // none.
            if (appData.appId != 0L) {
                StoreDownloadHelper.getInstance().cancelDownload(appData.appId, appData.releaseId)
            }
            val bundle = Bundle()
            bundle.putString("button_type", "uninstall")
            getClickButtonInfo(tag.appData, bundle)
            TeaTracker.onClickAppOption(context, bundle)
            TeaTracker.onShowUninstallPopup(context, bundle)

            // Delete is passed to itemClick with isDelete true; web apps are always reported as
            // non-system.
            val pos = tag.pos
            when {
                appData.app.isWebApp -> {
                    itemClick(v, pos, true, false, bundle)
                }
                else -> {
                    itemClick(
                        v, pos, true,
                        AppUtils.isSystemApp(context, appData.app.packageName), bundle
                    )
                }
            }
        } else if (MoreMenusHelper.MenuType.FAVOR.value == tag.key) {
            // Toggles stick-top: removing deletes the database row, adding inserts a new row or
            // updates the one already stored for the package.
            val packageName = tag.appData.app.packageName
            var isFavor = true
            val bundle = Bundle()
            if (favorMap.containsKey(packageName)) {
                favorMap.remove(packageName)
                Repository.appDao.deleteByPackageName(packageName)
                isFavor = false
                bundle.putString("button_type", "cancel_stick_top")
                // Taken after the removal, so size + 1 is the count before the unpin, e.g. 4
                // pinned apps gives 3 + 1 = 4.
                bundle.putInt("stick_top_num", favorMap.size + 1)
                getClickButtonInfo(tag.appData, bundle)

                TeaTracker.onClickAppOption(context, bundle)
                TeaTracker.onCancelStickTopApp(context, bundle)
            } else {
                bundle.putString("button_type", "stick_top")
                getClickButtonInfo(tag.appData, bundle)
                // An existing row is updated in place and keeps its id, so one package never gets
                // two records.
                val packageList = Repository.appDao.findByPackageName(packageName)
                // The insert is tracked with favorMap.size + 1 and the update with favorMap.size;
                // the tracker event fires only if the DAO reports a row was written.
                if (packageList.isEmpty()) {
                    if (Repository.appDao.insert(
                            AppInfo(
                                0,
                                packageName,
                                1,
                                0,
                                System.currentTimeMillis()
                            )
                        ) > 0
                    ) {
                        bundle.putInt("stick_top_num", favorMap.size + 1)
                        TeaTracker.onStickTopApp(context, bundle)
                    }
                } else {
                    if (Repository.appDao.update(
                            AppInfo(
                                packageList[0].id,
                                packageName,
                                1,
                                0,
                                System.currentTimeMillis()
                            )
                        ) > 0
                    ) {
                        bundle.putInt("stick_top_num", favorMap.size)
                        TeaTracker.onStickTopApp(context, bundle)
                    }
                }
                // The success notice is shown after either path, even if no row was written.
                Utils.showTopSuccess(context, packageName)
                TeaTracker.onClickAppOption(context, bundle)
            }
            // Refreshes only visible rows: banner cards are found by container id and their tag,
            // icon tiles by the row tag set at bind time. Errors are only logged.
            try {
                val count = mRecyclerView.childCount
                if (mStyle == MenuBtnHelper.UIStyle.BANNER.value) {
                    for (i in 0 until count) {
                        val childAt = mRecyclerView.getChildAt(i) ?: continue
                        // Rows without this container, such as the footer, are skipped.
                        val cardView = childAt.findViewById<AMCardView?>(R.id.iconIVContainer) ?: continue
                        val appData = cardView.tag as? AppData ?: continue
                        if (appData.app.packageName.equals(packageName)) {
                            cardView.updateFavor(isFavor)
                            cardView.reLayoutItem()
                        }
                    }
                } else {
                    for (i in 0 until count) {
                        val childAt = mRecyclerView.getChildAt(i) ?: continue
                        val appData = childAt.tag as? AppData ?: continue
                        if (appData.app.packageName == packageName) {
                            // Icon tiles show or hide only the favor badge.
                            val favorTips = childAt.findViewById<ImageView?>(R.id.app_icon_tips_favor)
                            favorTips?.visibility = if (isFavor) View.VISIBLE else View.GONE
                        }
                    }
                }
            } catch (ex: Exception) {
                Log.d(TAG, "updateFavor error", ex)
            }
        } else if (MoreMenusHelper.MenuType.PERMISSION.value == tag.key) {
            // Opens the permission screen for the package, labeled with its local name.
            val appData = tag.appData
            Utils.showAppPermission(context, appData.app.packageName, appData.name)
            val bundle = Bundle()
            bundle.putString("button_type", "view_access")
            getClickButtonInfo(tag.appData, bundle)
            TeaTracker.onClickAppOption(context, bundle)
        } else if (MoreMenusHelper.MenuType.DETAIL.value == tag.key) {
            // Opens the app's page in the store.
            val bundle = Bundle()
            bundle.putString("button_type", "view_detail")
            getClickButtonInfo(tag.appData, bundle)
            TeaTracker.onClickAppOption(context, bundle)
            Utils.gotoPicoStore(context, tag.appData)
        } else if (MoreMenusHelper.MenuType.UPDATE.value == tag.key) {
            // Acts as a toggle: with any download state other than default it cancels, otherwise
            // it starts a download and marks the row pending.
            val packageName = tag.appData.app.packageName
            if (tag.appData.status != DOWNLOAD_STATUS_DEFAULT) {
                StoreDownloadHelper.getInstance().cancelDownload(
                    tag.appData.appId,
                    tag.appData.releaseId
                )
                updateProcess(
                    packageName,
                    DOWNLOAD_CANCEL,
                    0f
                )
                onClickBtnTracker("update_cancel", tag.appData)
            } else {
                // Download failures come back through onDownloadError, which resets the row and
                // tells the callback.
                DownloadHelper.start(
                    tag.appData.appId, tag.appData.app.packageName,
                    tag.appData.releaseId
                ) { failedPackageName: String, errCode: Int -> onDownloadError(failedPackageName, errCode) }
                updateProcess(
                    packageName,
                    DOWNLOAD_STATUS_PENDING,
                    0f
                )
                onClickBtnTracker("update", tag.appData)
            }
        } else if (MoreMenusHelper.MenuType.CANCEL.value == tag.key) {
            // Cancels unconditionally and resets the list entry to default with progress 0.
            StoreDownloadHelper.getInstance()
                .cancelDownload(tag.appData.appId, tag.appData.releaseId)
            updateProcess(
                tag.appData.app.packageName,
                DOWNLOAD_STATUS_DEFAULT,
                0f
            )
            onClickBtnTracker("update_cancel", tag.appData)
        }
        // mShow is the popup that showMoreMenu returned.
        mShow?.dismiss()
    }

    /**
     * Gets a dominant light-vibrant color from the icon, with gray when Palette finds none, and
     * passes it to createLinearGradientBitmap.
     */
    private fun redrawAppBanner(imageView: ImageView, drawable: Drawable, packageName: String) {
        // A BitmapDrawable already has a bitmap, so Palette can run directly on it.
        if (drawable is BitmapDrawable) {
            Palette.from(drawable.bitmap).generate { palette ->
                palette?.let { createLinearGradientBitmap(packageName, it.getLightVibrantColor(Color.GRAY), imageView) }
            }
        } else {
            // Other drawables are first drawn into a new bitmap on a worker thread; if the
            // conversion gives null, no banner is made.
            thread {
                LogUtils.e(TAG, "redrawAppBanner $packageName, $drawable")
                // This bitmap belongs to this method, so it is recycled once Palette has finished
                // with it.
                val bitmap = Utils.drawableToBitmap(drawable)
                if (bitmap != null) {
                    Palette.from(bitmap).generate { palette ->
                        palette?.let {
                            createLinearGradientBitmap(
                                packageName,
                                it.getLightVibrantColor(Color.GRAY),
                                imageView
                            )
                        }
                        try {
                            // Recycling after use releases the pixel memory; any error is only
                            // logged.
                            bitmap.recycle()
                        } catch (e: Exception) {
                            Log.d(TAG, "error when recycle bitmap")
                        }
                    }
                }
            }
        }
    }

    /**
     * Called by DownloadHelper when a download fails; it can run off the main thread, so the list
     * change and refresh are moved to the main dispatcher.
     */
    fun onDownloadError(packageName: String?, errCode: Int) {
        CoroutineScope(Dispatchers.Main).launch {
            // Only the first entry with the package is reset; a null packageName matches no
            // non-null package name.
            val index = list.indexOfFirst { TextUtils.equals(packageName, it.app.packageName) }
            if (index >= 0) {
                val info = list[index]
                info.status = DOWNLOAD_STATUS_DEFAULT
                info.progress = 0
                // The callback gets the entry already reset and then the whole adapter is
                // refreshed.
                callback.onDownloadError(info, errCode)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Clears the shared popup record and closes any open menu, so no card keeps its hover look on
     * the next bind.
     */
    fun resetHoverItem() {
        mPopupAppData = null
        mShow?.dismiss()
    }

    /**
     * 点击按钮事件埋点
     */
    private fun onClickBtnTracker(btnType: String, appData: AppData) {
        // Adds the button type to the shared row context and sends a card-button click event.
        val bundle = Bundle()
        bundle.putString("button_type", btnType)
        getClickButtonInfo(appData, bundle)
        TeaTracker.onClickAppCardBtn(context, bundle)
    }

    /**
     * Fills a tracking bundle with the current tab, sort and view mode from preferences, the app
     * identity, its grid position and its update and stick-top flags.
     */
    private fun getClickButtonInfo(appData: AppData, bundle: Bundle) {
        // Defaults used when nothing is stored: icon style, "recent" sort and "all" source.
        val style = SPUtils.getInstance(AppApplication.instance).getInt(
            "style_key",
            MenuBtnHelper.UIStyle.ICON.value
        )
        val sort = SPUtils.getInstance(AppApplication.instance).getString(
            "sort_key",
            "recent"
        )
        val source = SPUtils.getInstance(AppApplication.instance).getString(
            "source_key",
            "all"
        )
        bundle.putString("tab_name", Utils.getTabValue(source))
        bundle.putString("rank_type", Utils.getSortValue(sort))
        bundle.putString("view_type", Utils.getModeValue(style))
        // Web apps report their URL and web-app version as package name and version and never
        // count as having a poster.
        if (appData.app.isWebApp) {
            bundle.putInt("is_webapp", 1)
            bundle.putInt("is_show_poster", 0)
            bundle.putString("package_name", appData.app.webApp!!.url)
            bundle.putString("package_version", appData.app.webApp!!.version)
        } else {
            bundle.putInt("is_webapp", 0)
            val hasPlaybill = !TextUtils.isEmpty(appData.imageUrl)
            bundle.putInt("is_show_poster", if (hasPlaybill) 1 else 0)
            // Installed apps without an activityInfo get no package name or version in the bundle.
            if (appData.app.resolveInfo?.activityInfo != null) {
                bundle.putString("package_name", appData.app.resolveInfo?.activityInfo?.packageName)
                bundle.putString(
                    "package_version",
                    "" + Utils.getAppVersion(appData.app.resolveInfo?.activityInfo?.packageName ?: "")
                )
            }
        }
        // Row and column are 1-based. Example: spanCount 4 and index 6 give row 6 / 4 + 1 = 2 and
        // column 6 % 4 + 1 = 3; an app not in the list gives index -1, so row 1 and column 0.
        val pos = list.indexOf(appData)
        // The cast requires the RecyclerView to use a GridLayoutManager.
        val layoutManager = mRecyclerView.layoutManager as GridLayoutManager
        bundle.putInt("rank_row", pos / layoutManager.spanCount + 1)
        bundle.putInt("rank_column", pos % layoutManager.spanCount + 1)

        // Same update rule as the cards: never for web apps, otherwise installed version below
        // store version on a supported device.
        var canUpdate = false
        if (appData.app.isWebApp) {
            canUpdate = false
        } else if (appData.version < appData.storeVersionCode && appData.deviceSupport) {
            canUpdate = true
        }
        val isFavor = favorMap.containsKey(appData.app.packageName)
        bundle.putInt("is_need_update", if (canUpdate) 1 else 0)
        bundle.putInt("is_stick_top", if (isFavor) 1 else 0)
    }

    /**
     * Caches the views of a banner card row, so each bind skips findViewById.
     */
    inner class GridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val webappMark: ImageView = itemView.findViewById(R.id.ic_webapp_mark)
        val nameTV: TextView = itemView.findViewById(R.id.nameTV)
        val iconIV: ImageView = itemView.findViewById(R.id.iconIV)

        val favorIV: ImageView = itemView.findViewById(R.id.favor_icon)

        val mUpdateBtn: TextView = itemView.findViewById(R.id.operation_update)
        val moreView: View = itemView.findViewById(R.id.operate_more)
        val cardView: AMCardView = itemView.findViewById(R.id.iconIVContainer)
        val mMoreBlur: BlurView = itemView.findViewById(R.id.more_blur)
        val mUpdateBlur: BlurView = itemView.findViewById(R.id.update_blur)
        val mAppIconIV: ImageView = itemView.findViewById(R.id.appIconIV)
        val mUpdateQueue: LinearLayout = itemView.findViewById(R.id.update_queue_icon)
        val mDownloadProgressView: DownloadProgressView = itemView.findViewById(R.id.app_progress)
        val channelTV: TextView = itemView.findViewById(R.id.channel_label)
        val groupTV: View = itemView.findViewById(R.id.nameTV_group)
    }

    /**
     * Caches the views of an icon tile row; coverView is the view that updateDownloadStatus finds
     * by id.
     */
    inner class IconViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val coverView: LocalCoverView = itemView.findViewById(R.id.app_icon_cover)
        val bottomView: BottomView = itemView.findViewById(R.id.app_icon_bottom)
        val appBtnUpdate: TextView = itemView.findViewById(R.id.app_icon_btn_update)
        val appBtnPause: ImageView = itemView.findViewById(R.id.app_icon_btn_pause)
        val appLogo: ImageView = itemView.findViewById(R.id.app_icon_logo)
        val appTipsFavor: ImageView = itemView.findViewById(R.id.app_icon_tips_favor)
        val appTipsChannel: TextView = itemView.findViewById(R.id.app_icon_tips_channel)
        val appTipsWebApp: ImageView = itemView.findViewById(R.id.app_icon_tips_webapp)
    }

    /**
     * Kept static, so every instance and every rebind sees which app owns the open popup.
     */
    companion object {
        /**
         * 只显示一个位置的popup
         */
        var mPopupAppData: AppData? = null
    }
}
