/*
 * A list card that switches its buttons, blur overlays and labels between a resting look and a
 * hover look, driven by pointer hover events and by state pushed in through its setters. After
 * inflation, onFinishInflate binds the children and caches sizes. The adapter then sets the favor,
 * update, install, support and download flags, and onHoverChanged combines them with the hover
 * state to set visibilities before reLayoutItem recomputes the name row. Which card owns the open
 * popup is shared through static fields on AllAppAdapter and StoreAppAdapter, so the owning card
 * keeps its hover look while others yield. Touch, generic motion, pressed and window visibility
 * changes are also forwarded to a lazily created OSUIEffectHelper.
 */
package com.prilevik.appmanager.view

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bytedance.osui.effect.OSUIEffectHelper
import com.prilevik.app.res.utils.Feature
import com.prilevik.app.res.utils.LogUtils
import com.prilevik.appmanager.AppApplication
import com.prilevik.appmanager.DOWNLOAD_STATUS_DOWNLOADING
import com.prilevik.appmanager.DOWNLOAD_STATUS_PENDING
import com.prilevik.appmanager.DOWNLOAD_SUCCESS
import com.prilevik.appmanager.R
import com.prilevik.appmanager.STATE_HOVERED
import com.prilevik.appmanager.STATE_NORMAL
import com.prilevik.appmanager.STATE_PRESSED
import com.prilevik.appmanager.adapter.AllAppAdapter
import com.prilevik.appmanager.adapter.StoreAppAdapter
import com.prilevik.appmanager.entity.AppData
import com.prilevik.appmanager.entity.StoreAppInfo
import com.prilevik.appmanager.utils.Utils

import eightbitlab.com.blurview.BlurView

/**
 * The lateinit children are bound only in onFinishInflate, so any method that touches them needs a
 * card inflated from a layout containing all these ids; reading them earlier throws
 * UninitializedPropertyAccessException.
 */
class AMCardView : ConstraintLayout {
    private val mBorderWidth: Float
    private val mBorderPadding: Float
    private val mRadius: Float
    private val mColor: Int
    private val mPaint: Paint
    private lateinit var mReleaseChannel :  TextView
    private lateinit var mNameTV: TextView
    private lateinit var mFavorIV: ImageView
    private lateinit var mUpdateIV: ImageView
    private lateinit var mInQueueIV: View
    private lateinit var mMoreIV: ImageView
    private lateinit var mUpdateBtn: TextView
    private lateinit var mInstallBtn: TextView
    private lateinit var mDownloadProgressView: DownloadProgressView
    private lateinit var mMaskView: ImageView
    private lateinit var mMoreBlur: BlurView
    private lateinit var mUpdateBlur: BlurView
    private lateinit var mInstallBlur: BlurView
    private lateinit var mWebAppLabel: ImageView
    /**
     * Last status from setDownloadStatus, compared with DOWNLOAD_STATUS_DOWNLOADING,
     * DOWNLOAD_STATUS_PENDING and DOWNLOAD_SUCCESS to pick the idle state and the queue icon.
     */
    private var mStatus = 0
    /**
     * Name color while hovered; mDefaultTextColor is used at rest and can be replaced through
     * setTextViewColor.
     */
    private var mHoverTextColor = 0
    private var mDefaultTextColor = 0

    private var mFavor = false
    private var mCanUpdate = false
    private var mCanInstall = false
    /**
     * Set on a hover exit whose position is still inside the card, so the delayed
     * onHoverChanged(false) keeps the hover look and reports notifySaveHover; any later hover
     * event other than enter clears it again.
     */
    private var mCauseByClick = false


    private var mHoverChangeListener: HoverChangeListener? = null

    /**
     * True when the last intercepted hover event lay strictly inside the card; updatePopupStatus
     * restores the resting look only while this is false.
     */
    private var mIsHover = false
    private var mPopupShow = false

    /**
     * TYPE_APP or TYPE_STORE; selects which tag type and which adapter popup field onHoverChanged
     * checks. Defaults to TYPE_APP, so store cards need setCardType.
     */
    private var mCardType = TYPE_APP

    private val TAG="MyCardView2"

    /**
     * Posted 500 ms after a hover exit and removed on the next hover enter, so leaving and
     * re-entering the card quickly never drops the hover look.
     */
    private val mHoverListener= Runnable {
        onHoverChanged(false)
    }
    /**
     * When true, onHoverChanged treats every call as hovered, pinning the hover look.
     */
    private var mHoverMode=false
    private var mOSUIEffectHelper: OSUIEffectHelper? = null

    /**
     * These cached pixel sizes are filled in onFinishInflate and feed the name width sums in
     * reLayoutItem.
     */
    private var mItemWidth = 0
    private var mMargin6 = 0
    private var mMargin12=0
    private var mMargin4=0
    private var mWebLabelWidth=0
    /**
     * With a play bill, the app card name shows only while hovered, and updatePopupStatus hides it
     * again at rest.
     */
    private var mHasPlayBill=false

    /**
     * Open install tips popup; non-null stops showInstallTips from opening a second one, its
     * dismiss listener resets it, and a hover exit dismisses it.
     */
    private var mShow: PopupWindow? = null
    private lateinit var mNotSupportBlur: BlurView
    /**
     * False makes a hovered store card show mNotSupportBlur and keep the more blur hidden.
     */
    private var mSupport = true

    /**
     * Set through setRecyclerviewLoc; only index 1 is read, as the list top in showInstallTips.
     * Stays 0,0 until set.
     */
    private var mRecyclerViewLoc = IntArray(2)

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )  {
        setClipToOutline(false)
        mBorderWidth = 0f
        // Half the border width, so 0 while the border width is 0.
        mBorderPadding = mBorderWidth / 2
        mRadius = resources.getDimension(R.dimen.px_16)
        mColor = resources.getColor(R.color.outline, null)
        mPaint = Paint()
        mPaint.isAntiAlias = true
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = mBorderWidth
        mPaint.color = mColor
        // These go through getOSUIEffectHelper, so the effect helper is created here in the
        // constructor.
        setVibrateEnabled(true)
        setSoundEffectEnabled(true)
    }

    /**
     * Binds children and caches colors and dimensions once the layout's children exist; the hover,
     * touch and layout code below all depend on this having run.
     */
    override fun onFinishInflate() {
        mNameTV = findViewById(R.id.nameTV)
        mFavorIV = findViewById(R.id.favor_icon)
        mUpdateIV = findViewById(R.id.update_icon)
        mInQueueIV = findViewById(R.id.update_queue_icon)
        mMoreIV = findViewById(R.id.operate_more)
        mUpdateBtn = findViewById(R.id.operation_update)
        mMaskView = findViewById(R.id.maskView)
        mInstallBtn = findViewById(R.id.operation_install)
        mDownloadProgressView = findViewById(R.id.app_progress)
        mMoreBlur = findViewById(R.id.more_blur)
        mUpdateBlur = findViewById(R.id.update_blur)
        mInstallBlur = findViewById(R.id.install_blur)
        mNotSupportBlur = findViewById(R.id.not_support_blur)
        // Both colors start from the same resource, so hover and rest names look alike until
        // setTextViewColor changes the resting color.
        mHoverTextColor = AppApplication.instance.getColor(R.color.color_text_white)
        mDefaultTextColor= AppApplication.instance.getColor(R.color.color_text_white)
        mWebAppLabel=findViewById(R.id.ic_webapp_mark)
        mReleaseChannel=findViewById(R.id.channel_label)

        mItemWidth=resources.getDimensionPixelOffset(R.dimen.app_item_width)
        mMargin6=resources.getDimensionPixelOffset(R.dimen.margin_6)
        mMargin12=resources.getDimensionPixelOffset(R.dimen.margin_12)
        mMargin4=resources.getDimensionPixelOffset(R.dimen.px_4)
        mWebLabelWidth=resources.getDimensionPixelOffset(R.dimen.px_33)
        super.onFinishInflate()
    }

    /**
     * Tracks whether the pointer is inside the card, schedules or cancels the delayed exit, and
     * repaints each child's hover background by testing the raw screen position against that
     * child's global visible rect. Returning true intercepts every hover event, so children get
     * none and this card's onHoverEvent handles them.
     */
    override fun onInterceptHoverEvent(event: MotionEvent?): Boolean {
        event?.let {
            // View-local coordinates with strict bounds: x exactly 0 or exactly width counts as
            // outside.
            mIsHover = (it.x < width && it.x > 0) && (it.y < height && it.y > 0)
        }

        if(event?.action== MotionEvent.ACTION_HOVER_EXIT){
            event.let {
                // An exit still inside the card, for example when a press starts there, is
                // remembered so the delayed exit keeps the hover look.
                mCauseByClick=mIsHover
            }
            mShow?.dismiss()
            // The un-hover itself runs 500 ms later through mHoverListener.
            postDelayed(mHoverListener, 500)
        }else if(event?.action== MotionEvent.ACTION_HOVER_ENTER){
            // Cancelling the pending exit first keeps a quick leave and return from flashing the
            // resting look.
            removeCallbacks(mHoverListener)
            onHoverChanged(true)
        }else{
            // Moves and any other hover action clear the click flag.
            mCauseByClick=false
        }

        event?.let {
            // Global visible rects and raw coordinates are both in screen space, so no translation
            // is needed; edges count as inside here.
            val viewRect=Rect()

            mUpdateBtn.getGlobalVisibleRect(viewRect)

            if(it.rawX>=viewRect.left&&it.rawX<=viewRect.right&&it.rawY<=viewRect.bottom&&it.rawY>=viewRect.top)
            {
                mUpdateBtn.setBackgroundResource(R.drawable.item_white_btn_hover_bg)
            }
            else
            {
                mUpdateBtn.setBackgroundResource(R.drawable.item_white_btn_selector_bg)
            }
        }

        event?.let {
            val viewRect=Rect()

            mMoreIV.getGlobalVisibleRect(viewRect)

            if(it.rawX>=viewRect.left&&it.rawX<=viewRect.right&&it.rawY<=viewRect.bottom&&it.rawY>=viewRect.top)
            {
                mMoreIV.setBackgroundResource(R.drawable.more_btn_hover_bg)
            }
            else
            {
                mMoreIV.setBackgroundResource(R.drawable.more_btn_selector_bg)
            }
        }

        event?.let {
            val viewRect=Rect()

            mInstallBtn.getGlobalVisibleRect(viewRect)

            if(it.rawX>=viewRect.left&&it.rawX<=viewRect.right&&it.rawY<=viewRect.bottom&&it.rawY>=viewRect.top)
            {
                mInstallBtn.setBackgroundResource(R.drawable.item_white_btn_hover_bg)
            }
            else
            {
                mInstallBtn.setBackgroundResource(R.drawable.item_white_btn_selector_bg)
            }
        }

        event?.let {
            val viewRect=Rect()

            mDownloadProgressView.getGlobalVisibleRect(viewRect)

            if(it.rawX>=viewRect.left&&it.rawX<=viewRect.right&&it.rawY<=viewRect.bottom&&it.rawY>=viewRect.top)
            {
                mDownloadProgressView.setStatus(STATE_HOVERED)
            }
            else
            {
                mDownloadProgressView.setStatus(STATE_NORMAL)
            }
        }

        return true
    }
    /**
     * Called by the framework when the hovered state flips, and directly by the delayed exit
     * runnable and setHoverMode. It first decides whether this card may change its look, since a
     * click exit or popup ownership can veto it, then sets overlay visibilities from the stored
     * flags and finally relayouts the name row.
     */
    override fun onHoverChanged(newState: Boolean) {
        // The effect helper gets the raw state even when the method returns early below.
        getOSUIEffectHelper().onHoverChanged(newState)
        // Hover mode forces the hovered branch; a false call with mHoverMode on still shows the
        // hover look.
        var state=if(mHoverMode) true else newState
        if (!state) {
            if(mCauseByClick){
                // Hover was left by a click inside the card: keep the current hover state
                LogUtils.d(TAG,"onHoverChanged return click ${mNameTV.text}" )
                // The listener is told to keep the hover, and the flag is consumed so the next
                // exit is judged afresh.
                mHoverChangeListener?.notifySaveHover()
                mCauseByClick=false
                return
            }

            // Keep the hover look while this card's popup is shown
            if (mCardType == TYPE_APP) {
                // The unconditional cast means an app card must carry a non-null AppData tag or
                // this throws.
                if ((tag as AppData) == AllAppAdapter.mPopupAppData && AllAppAdapter.mPopupAppData!=null) {
                    return
                }
            } else if (mCardType == TYPE_STORE) {
                // Store cards may carry either a StoreAppInfo or an AppData tag, each compared
                // with its own adapter's popup field.
                if (tag is StoreAppInfo && tag == StoreAppAdapter.mPopupStoreAppInfo) {
                    return
                } else if (tag is AppData && tag == AllAppAdapter.mPopupAppData) {
                    return
                }
            }
        } else {
            LogUtils.d(TAG,"onHoverChanged ${mNameTV.text}, ${mCardType}, ${mStatus}, ${mCanInstall},pkg:${AllAppAdapter.mPopupAppData?.app?.packageName}, appName:${StoreAppAdapter.mPopupStoreAppInfo?.appName}, tag=$tag" )
            if (mCardType == TYPE_APP) {
                // Install tips open before the ownership check, so a finished download shows them
                // even when another card owns the popup.
                if((tag as AppData).status==DOWNLOAD_SUCCESS){
                    showInstallTips()
                }
                if (AllAppAdapter.mPopupAppData != null) {
                    // Another card owns the popup
                    if ((tag as AppData) != AllAppAdapter.mPopupAppData) {
                        return
                    }
                }else{
                    // With no popup open, the listener learns that a new card gained hover.
                    mHoverChangeListener?.notifyNewHover()
                }
            } else if (mCardType == TYPE_STORE) {
                if(tag is StoreAppInfo && (tag as StoreAppInfo).status==DOWNLOAD_SUCCESS){
                    showInstallTips()
                } else if (tag is AppData && (tag as AppData).status==DOWNLOAD_SUCCESS) {
                    showInstallTips()
                }
                if (StoreAppAdapter.mPopupStoreAppInfo != null) {
                    // Another card owns the popup
                    if (tag != StoreAppAdapter.mPopupStoreAppInfo) {
                        return
                    }

                }else{
                    mHoverChangeListener?.notifyNewHover()
                }
            }
        }

        if (mCardType == TYPE_APP) {
            // Idle means not downloading, pending or at DOWNLOAD_SUCCESS; e.g. status DOWNLOADING
            // hides the update blur even when hovered with mCanUpdate true.
            val isIdle=if(mStatus == DOWNLOAD_STATUS_DOWNLOADING|| mStatus==DOWNLOAD_STATUS_PENDING) false else if(mStatus==DOWNLOAD_SUCCESS) false else true
            mUpdateIV.visibility = if (mCanUpdate) View.VISIBLE else View.GONE
            mInstallBlur.visibility = View.GONE
            mUpdateBlur.visibility = if (state&&mCanUpdate&&isIdle) View.VISIBLE else View.GONE
            // With a play bill the name shows only while hovered; without one it shows in both
            // states.
            mNameTV.visibility = if(mHasPlayBill&&!state) View.GONE else View.VISIBLE
            mNotSupportBlur.visibility = View.GONE
            mMoreBlur.visibility = if (state) View.VISIBLE else View.GONE
            mNameTV.setTextColor(if (state) mHoverTextColor else mDefaultTextColor)
         } else if (mCardType == TYPE_STORE) {
            val isIdle=if(mStatus == DOWNLOAD_STATUS_DOWNLOADING|| mStatus==DOWNLOAD_STATUS_PENDING) false else if(mStatus==DOWNLOAD_SUCCESS) false else true
            // Store cards never show the favor or update icons or the update blur.
            mFavorIV.visibility = View.GONE
            mUpdateIV.visibility = View.GONE
            mUpdateBlur.visibility = View.GONE
            mInstallBlur.visibility = if (isIdle&&state&&mCanInstall) View.VISIBLE else View.GONE
            // Store card names appear only while hovered.
            mNameTV.visibility = if (state) View.VISIBLE else View.GONE
            mNotSupportBlur.visibility = if (state&&!mSupport) View.VISIBLE else View.GONE
            // The more button stays hidden while a release channel label is available
            val showMore=!(Feature.isSupportReleaseChannel(AppApplication.instance)
                    && (tag !is StoreAppInfo || !TextUtils.isEmpty((tag as StoreAppInfo).releaseChannel))
                    && (tag !is AppData || !TextUtils.isEmpty((tag as AppData).releaseChannel)))
            // Example: with the release channel feature on, a StoreAppInfo tag with a non-empty
            // channel gives showMore false and one with an empty channel gives true; a tag of
            // neither type also gives false, and feature off always gives true.
            mMoreBlur.visibility = if (state&&mSupport&&showMore) VISIBLE else GONE
        }

        // Both card types share these: the queue icon follows pending status and the mask follows
        // the hover state.
        mInQueueIV.visibility = if (mStatus == DOWNLOAD_STATUS_PENDING) View.VISIBLE else View.GONE
        mMaskView.visibility = if (state) View.VISIBLE else View.GONE

        // The visibility changes above can change which labels sit beside the name, so margins and
        // max width are recomputed last.
        reLayoutItem()
    }

    /**
     * Opens at most one install tips popup anchored to this card, centered over the item width
     * with a default vertical offset of minus margin_32, and shifted further when too little list
     * space remains below the card.
     */
    private fun showInstallTips() {
        if (mShow != null) {
            return
        }
        val tipsView = LayoutInflater.from(context).inflate(R.layout.install_progress_tips, null, false)
        val popWindowHelper = PopWindowHelper(context)
        // Measured unspecified to get its natural size: width sets dx, e.g. a 200 px item and 120
        // px tips give dx 40, and height feeds the room check.
        tipsView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        tipsView.isFocusable=false
        val width = tipsView.measuredWidth
        val height = tipsView.measuredHeight

        //计算当前位置
        val dx =
            (context.resources.getDimensionPixelOffset(R.dimen.app_item_width) - width) / 2

        //这里可以自定义一些偏移量
        var dy = -context.resources.getDimensionPixelOffset(R.dimen.margin_32)

        val location = IntArray(2)
        getLocationInWindow(location)

        val recyclerViewHeight=resources.getDimensionPixelOffset(R.dimen.recyclerview_height)
        val margin=resources.getDimensionPixelOffset(R.dimen.margin_36)
        val appItemHeight=resources.getDimensionPixelOffset(R.dimen.app_item_height)
        val marginLimit=resources.getDimensionPixelOffset(R.dimen.margin_8)

        // Example: 100 px tips with margin_36 at 36 and margin_8 at 8 need 100 - 28 = 72 px.
        val neededRoom=height - (margin-marginLimit)
        // Space from the card's bottom to the list's bottom; e.g. list top 100, height 600, card
        // top 550 and item 150 leave 0 < 72, so dy becomes -72 - 150 = -222.
        if (mRecyclerViewLoc[1] + recyclerViewHeight - location[1] - appItemHeight< neededRoom) {
            // Not enough room below the item inside the list: move the tips further up
            dy = -neededRoom- appItemHeight
        }

        val pop = popWindowHelper.show(this, tipsView, dx, dy)
        // Clearing mShow on dismiss lets the next hover open the tips again.
        pop.setOnDismissListener { mShow = null }
        mShow = pop
    }

    /**
     * Repaints buttons for touches the way the hover path does: pressed backgrounds on down and
     * normal ones on up or cancel for a button under the pointer. It then returns
     * ConstraintLayout's default interception, so children still receive the touches.
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            val viewRect=Rect()

            mUpdateBtn.getGlobalVisibleRect(viewRect)

            if(it.rawX>=viewRect.left&&it.rawX<=viewRect.right&&it.rawY<=viewRect.bottom&&it.rawY>=viewRect.top)
            {
                // Moves inside the button leave its background as it is.
                if(it.action==MotionEvent.ACTION_DOWN)
                {
                    mUpdateBtn.setBackgroundResource(R.drawable.item_white_btn_press_bg)
                }
                else if(it.action==MotionEvent.ACTION_UP||it.action==MotionEvent.ACTION_CANCEL)
                {
                    mUpdateBtn.setBackgroundResource(R.drawable.item_white_btn_normal_bg)
                }
            }
        }

        event?.let {
            val viewRect=Rect()

            mMoreIV.getGlobalVisibleRect(viewRect)

            if(it.rawX>=viewRect.left&&it.rawX<=viewRect.right&&it.rawY<=viewRect.bottom&&it.rawY>=viewRect.top)
            {
                if(it.action==MotionEvent.ACTION_DOWN)
                {
                    mMoreIV.setBackgroundResource(R.drawable.more_btn_press_bg)
                }
                else if(it.action==MotionEvent.ACTION_UP||it.action==MotionEvent.ACTION_CANCEL)
                {
                    mMoreIV.setBackgroundResource(R.drawable.more_btn_normal_bg)
                }
            }
        }

        event?.let {
            val viewRect=Rect()

            mInstallBtn.getGlobalVisibleRect(viewRect)

            // Unlike the update and more buttons, the install button resets to its selector for
            // every event that is not a down inside it, moves included.
            if(it.action==MotionEvent.ACTION_DOWN&&it.rawX>=viewRect.left&&it.rawX<=viewRect.right&&it.rawY<=viewRect.bottom&&it.rawY>=viewRect.top)
            {
                mInstallBtn.setBackgroundResource(R.drawable.item_white_btn_press_bg)
            }
            else
            {
                mInstallBtn.setBackgroundResource(R.drawable.item_white_btn_selector_bg)
            }
        }

        event?.let {
            val viewRect=Rect()

            mDownloadProgressView.getGlobalVisibleRect(viewRect)

            if(it.rawX>=viewRect.left&&it.rawX<=viewRect.right&&it.rawY<=viewRect.bottom&&it.rawY>=viewRect.top)
            {
                // Any action inside the progress view, up included, sets the pressed state.
                mDownloadProgressView.setStatus(STATE_PRESSED)
            }
            else
            {
                mDownloadProgressView.setStatus(STATE_NORMAL)
            }
        }

        return super.onInterceptTouchEvent(event)
    }

    /**
     * Shows or hides the favor icon at once; the flag also shapes reLayoutItem, which does not run
     * here, so callers relayout themselves or wait for the next onHoverChanged.
     */
    fun updateFavor(favor: Boolean) {
        mFavor = favor
        mFavorIV.visibility = if (mFavor) View.VISIBLE else View.GONE
    }

    fun updateCanUpdate(canUpdate: Boolean) {
        mCanUpdate = canUpdate
        mUpdateIV.visibility = if (mCanUpdate) View.VISIBLE else View.GONE
    }

    /**
     * Only stored; it takes effect for store cards on the next onHoverChanged.
     */
    fun updateCanInstall(canInstall: Boolean) {
        mCanInstall = canInstall
    }

    /**
     * Restores the resting look after a popup closes, but only when the pointer is not over the
     * card; a hovered card keeps its current look.
     */
    fun updatePopupStatus(popupShow: Boolean) {
        mPopupShow = popupShow

        if (!popupShow && !mIsHover) {
            if(mHasPlayBill){
            mNameTV.visibility = View.GONE
            }

            mFavorIV.visibility = if (mFavor) View.VISIBLE else View.GONE
            mUpdateIV.visibility = if (mCanUpdate) View.VISIBLE else View.GONE
            mInQueueIV.visibility = if (mStatus == DOWNLOAD_STATUS_PENDING) View.VISIBLE else View.GONE

            mMoreBlur.visibility = View.GONE
            mUpdateBlur.visibility = View.GONE
            mInstallBlur.visibility = View.GONE
            mMaskView.visibility = View.GONE
        }
    }

    fun setHoverChangeListener(l: HoverChangeListener?) {
        mHoverChangeListener = l
    }

    /**
     * notifyNewHover comes when this card gains hover while no popup is open; notifySaveHover when
     * a hover exit came from a press inside the card.
     */
    interface HoverChangeListener {
        fun notifyNewHover()
        fun notifySaveHover()
    }

    fun setProgress(progress: Int) {
        mDownloadProgressView.setProgress(progress)
    }

    fun setCardType(type: Int) {
        mCardType = type
    }

    /**
     * Updates the queue icon and progress view at once; the blurs keyed on idle state are only
     * hidden here, never shown.
     */
    fun setDownloadStatus(status: Int) {
        mStatus = status

        mInQueueIV.visibility = if (status == DOWNLOAD_STATUS_PENDING) View.VISIBLE else View.GONE
        // Only an install shows the spinner; a later download (or a recycled card) starts without it.
        if (status != DOWNLOAD_SUCCESS) mDownloadProgressView.currentState = DownloadProgressView.STATE_PAUSED

        when (status) {
            DOWNLOAD_STATUS_DOWNLOADING -> {
                mDownloadProgressView.visibility = View.VISIBLE
            }
            DOWNLOAD_SUCCESS -> {
                mDownloadProgressView.visibility = View.VISIBLE
                // A card already in the processing state is left as it is rather than reassigned.
                if (mDownloadProgressView.currentState != DownloadProgressView.STATE_PROCESSING) {
                    mDownloadProgressView.currentState = DownloadProgressView.STATE_PROCESSING
                }
            }
            else -> {
                // Pending and any other status hide the progress view; pending shows the queue
                // icon instead.
                mDownloadProgressView.visibility = View.GONE
            }
        }

        // The queue icon and the progress view take the place of the update and install blurs,
        // matching isIdle in onHoverChanged.
        if (mInQueueIV.visibility == View.VISIBLE || mDownloadProgressView.visibility == View.VISIBLE) {
            mUpdateBlur.visibility = View.GONE
            mInstallBlur.visibility = View.GONE
        }
    }
    fun setHasPlayBill(hasPlayBill: Boolean) {
        mHasPlayBill=hasPlayBill
    }

    fun setSupport(support: Boolean) {
        mSupport = support
    }

    var mHoverView: View? =null
    /**
     * Only a real change runs onHoverChanged(true), so even switching the mode off leaves the
     * hover look until a later false call.
     */
    fun setHoverMode(hoverMode: Boolean) {
        if(mHoverMode!=hoverMode) {
            mHoverMode = hoverMode
            onHoverChanged(true)
        }
    }

    /**
     * Applied on the next onHoverChanged, not immediately.
     */
    fun setTextViewColor(default: Int) {
        mDefaultTextColor = default
    }

    /**
     * The array is kept by reference, so later writes by the caller are seen by showInstallTips.
     */
    fun setRecyclerviewLoc(recyclerViewLoc: IntArray) {
        mRecyclerViewLoc = recyclerViewLoc
    }

    /**
     * Sets the left margins of the name, web label and channel label, and caps the name width so
     * it fits beside the icons and labels. Four cases follow from the favor and update flags; each
     * subtracts item margins and the width of whichever label is visible.
     */
    fun reLayoutItem() {
        val empty = TextUtils.isEmpty(mNameTV.text)
        // An empty name counts as shown whatever its visibility; this flag only sets label margins
        // in the two non-favor cases.
        val isNameTVShow = if(!empty)mNameTV.visibility==View.VISIBLE else true

        // The casts need the name and both labels inside a RelativeLayout, or a ClassCastException
        // is thrown.
        var rls = mNameTV.layoutParams as RelativeLayout.LayoutParams

        val webLabelRls = mWebAppLabel.layoutParams as RelativeLayout.LayoutParams
        val channelRls = mReleaseChannel.layoutParams as RelativeLayout.LayoutParams
        // Example with neither label visible: item 200, margin_12 12 and margin_6 6 give maxWidth
        // 200 - 48 - 12 = 140.
        if( mFavor && mCanUpdate){
            // Favor and update icons both shown.
            rls.leftMargin = resources.getDimensionPixelOffset(R.dimen.margin_6)
            webLabelRls.leftMargin= resources.getDimensionPixelOffset(R.dimen.px_4)
            channelRls.leftMargin= resources.getDimensionPixelOffset(R.dimen.px_4)
            // The web label takes priority: when it is visible the channel label is not measured.
            if(mWebAppLabel.visibility==View.VISIBLE){
                mNameTV.maxWidth=mItemWidth-mMargin12-mMargin12-mMargin12-mMargin12-mMargin6-mMargin6-mMargin4-mWebLabelWidth
            }else{
                if(mReleaseChannel.visibility== VISIBLE){
                    // The channel label is measured on the spot because its width depends on its
                    // text, while the web label uses the fixed px_33 width.
                    mReleaseChannel.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                    val channelLabelWidth = mReleaseChannel.measuredWidth
                    mNameTV.maxWidth=mItemWidth-mMargin12-mMargin12-mMargin12-mMargin12-mMargin6-mMargin6-mMargin4-channelLabelWidth
                }else{
                    mNameTV.maxWidth=mItemWidth-mMargin12-mMargin12-mMargin12-mMargin12-mMargin6-mMargin6
                }

            }


        } else if(mFavor ){
            // Only the favor icon shown.
            rls.leftMargin = resources.getDimensionPixelOffset(R.dimen.margin_6)
            webLabelRls.leftMargin=resources.getDimensionPixelOffset(R.dimen.px_4)
            channelRls.leftMargin=resources.getDimensionPixelOffset(R.dimen.px_4)

            if(mWebAppLabel.visibility==View.VISIBLE){
                mNameTV.maxWidth=mItemWidth-mMargin12-mMargin12-mMargin12-mMargin6-mMargin6-mMargin4-mWebLabelWidth
            }else{
                if(mReleaseChannel.visibility==View.VISIBLE){

                    mReleaseChannel.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                    val channelLabelWidth = mReleaseChannel.measuredWidth
                    mNameTV.maxWidth=mItemWidth-mMargin12-mMargin12-mMargin12-mMargin6-mMargin6-mMargin4-channelLabelWidth
                }else{
                    mNameTV.maxWidth=mItemWidth-mMargin12-mMargin12-mMargin12-mMargin6
                }
            }

        } else if(mCanUpdate){
            // Only the update icon shown.
            rls.leftMargin =0
            // A hidden name lets the labels sit with no gap before them.
            if (isNameTVShow){
                webLabelRls.leftMargin=resources.getDimensionPixelOffset(R.dimen.px_4)
                channelRls.leftMargin=resources.getDimensionPixelOffset(R.dimen.px_4)
            }else{
                webLabelRls.leftMargin=0
                channelRls.leftMargin=0
            }


            if(mWebAppLabel.visibility==View.VISIBLE){
                mNameTV.maxWidth=mItemWidth-mMargin12-mMargin12-mMargin12-mMargin6-mMargin6-mMargin4-mWebLabelWidth
            }else{
                if(mReleaseChannel.visibility==View.VISIBLE){

                    mReleaseChannel.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                    val channelLabelWidth = mReleaseChannel.measuredWidth
                    mNameTV.maxWidth=mItemWidth-mMargin12-mMargin12-mMargin12-mMargin6-mMargin6-mMargin4-channelLabelWidth
                }else{
                    mNameTV.maxWidth=mItemWidth-mMargin12-mMargin12-mMargin12-mMargin6
                }
            }
        } else{
            //default.
            rls.leftMargin =0
            if (isNameTVShow){
                webLabelRls.leftMargin=resources.getDimensionPixelOffset(R.dimen.px_4)
                channelRls.leftMargin=resources.getDimensionPixelOffset(R.dimen.px_4)
            }else{
                webLabelRls.leftMargin=0
                channelRls.leftMargin=0
            }

            // Example with the web label: item 200, margin_12 12, px_4 4 and px_33 33 give
            // maxWidth 200 - 24 - 4 - 33 = 139.
            if(mWebAppLabel.visibility==View.VISIBLE) {
                mNameTV.maxWidth=mItemWidth-mMargin12-mMargin12-mMargin4-mWebLabelWidth
            } else{
                if(mReleaseChannel.visibility== VISIBLE){
                    mReleaseChannel.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                    var channelLabelWidth = mReleaseChannel.measuredWidth
                    mNameTV.maxWidth=mItemWidth-mMargin12-mMargin12-mMargin4-channelLabelWidth
                }else{
                    mNameTV.maxWidth=mItemWidth-mMargin12-mMargin12
                }
            }
        }
    }


    // Replays the hover effect when the pointer moves onto another button of the card.
    override fun onHoverEvent(event: MotionEvent?): Boolean {
        event?.let {
            if(it.action==MotionEvent.ACTION_HOVER_MOVE){
                var view:View?=null
                // Skipped while the not-supported blur shows, leaving mHoverView unchanged.
                if(!mNotSupportBlur.isShown){
                    if(Utils.isViewTouched(mMoreIV,it)){
                        view=mMoreIV
                    }else if (Utils.isViewTouched(mUpdateBtn,it)){
                        view=mUpdateBtn
                    }else if (Utils.isViewTouched(mInstallBtn,it)){
                        view=mInstallBtn
                    }else if(Utils.isViewTouched(mDownloadProgressView,it)){
                        view=mDownloadProgressView
                    }
                    // Fires only on moving onto a different child; empty card space resets
                    // mHoverView to null, so returning to the same child fires again.
                    if(view!=null&&mHoverView!=view){
                        getOSUIEffectHelper().onHoverChanged(true)
                    }
                    mHoverView=view
                }

            }
        }
        return super.onHoverEvent(event)
    }

    /**
     * Hover events arrive as generic motion events, so the effect helper sees them before normal
     * dispatch.
     */
    override fun dispatchGenericMotionEvent(event: MotionEvent?): Boolean {
        getOSUIEffectHelper().dispatchGenericMotionEvent(event)
        return super.dispatchGenericMotionEvent(event)
    }

    /**
     * Touch events reach the effect helper before normal dispatch.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        getOSUIEffectHelper().dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        getOSUIEffectHelper().onWindowVisibilityChanged(visibility)
    }

    override fun setPressed(pressed: Boolean) {
        getOSUIEffectHelper().setPressed(pressed)
        super.setPressed(pressed)
    }

    fun setVibrateEnabled(vibrateEnabled: Boolean) {
        getOSUIEffectHelper().setVibrateEnabled(vibrateEnabled)
    }

    fun setSoundEffectEnabled(soundEffectEnabled: Boolean) {
        getOSUIEffectHelper().setSoundEffectEnabled(soundEffectEnabled)
    }

    /**
     * Created on first use with this card as host; every effect call goes through here, so none
     * can run before it exists.
     */
    private fun getOSUIEffectHelper(): OSUIEffectHelper {
        if (mOSUIEffectHelper == null) {
            mOSUIEffectHelper = OSUIEffectHelper(this)
        }

        return mOSUIEffectHelper!!
    }

    /**
     * Values for setCardType; any other value skips both type branches in onHoverChanged, leaving
     * only the queue icon, the mask and the relayout.
     */
    companion object {
        val TYPE_APP = 1
        val TYPE_STORE = 2
    }
}
