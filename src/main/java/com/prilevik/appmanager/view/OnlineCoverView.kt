/*
 * Shows one app's download state on a card and drives its hover feedback. setDownloadStatus
 * chooses which of the queue icon, progress view and install button is visible, and stores the
 * status that onHoverChanged later reads to pick a tooltip. setSupportDevice switches to a
 * permanent mask with a not-supported tip. Hover input goes through onInterceptHoverEvent, which
 * tracks whether the pointer is inside the card and shows the install button only on an idle card.
 * showTips keeps at most one popup alive through mShow. The child views are looked up in
 * onFinishInflate, so status and progress calls must come after inflation.
 */
package com.prilevik.appmanager.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.bytedance.osui.common.OSUIFrameLayout
import com.prilevik.app.res.utils.LogUtils
import com.prilevik.appmanager.DOWNLOAD_STATUS_DOWNLOADING
import com.prilevik.appmanager.DOWNLOAD_STATUS_PENDING
import com.prilevik.appmanager.DOWNLOAD_SUCCESS
import com.prilevik.appmanager.R
import com.prilevik.appmanager.utils.Utils

class OnlineCoverView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    OSUIFrameLayout(context, attrs, defStyleAttr) {
    /**
     * These lateinit views are assigned in onFinishInflate; calling setProgress or
     * setDownloadStatus earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mDownloadProgressView: DownloadProgressView
    private var mMaskBackground: ImageView? = null
    private lateinit var mInstallBtn: ImageFilterView
    private lateinit var mInQueueIV: View
    /**
     * True while the last intercepted event fell strictly inside the bounds, or when
     * setHoverStatus forces it; kept apart from the framework hover flag so the mask can stay on.
     */
    private var isHover: Boolean = false
    /**
     * The tooltip now on screen; while it is non-null, no new tip is shown.
     */
    private var mShow: PopupWindow? = null
    /**
     * The last value passed to setDownloadStatus; it starts at 0, which matches no tip branch.
     */
    private var mStatus: Int = 0
    private var isSupportDevice: Boolean = true
    private var mRecyclerViewLoc = intArrayOf(0, 0)
    /**
     * The child under the pointer at the last hover move, or null, so the base hover notification
     * fires only on entering a different child.
     */
    var mHoverView: View? = null

    fun setSupportDevice(isSupport: Boolean) {
        isSupportDevice = isSupport
        // On a supported device the mask hides here, but onHoverChanged may show it again while
        // hovered.
        mMaskBackground?.visibility = if (isSupport) View.GONE else View.VISIBLE;
    }


    fun setRecyclerviewLoc(loc: IntArray) {
        this.mRecyclerViewLoc = loc
    }

    companion object {
        const val TAG = "OnlineCoverView"
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mMaskBackground = this.findViewById(R.id.app_icon_mask_bg)
        mDownloadProgressView = this.findViewById(R.id.app_icon_progress)
        mInQueueIV = this.findViewById(R.id.queue_icon)
        mInstallBtn = this.findViewById(R.id.app_icon_btn_install)
    }

    fun setProgress(progress: Int) {
        mDownloadProgressView.setProgress(progress)

    }


    // Status codes: 1 = in queue, 2 = downloading, 5 = installing
    fun setDownloadStatus(status: Int) {
        mStatus = status
        // Only an install shows the spinner; a later download (or a recycled card) starts without it.
        if (status != DOWNLOAD_SUCCESS) mDownloadProgressView.currentState = DownloadProgressView.STATE_PAUSED
        when (status) {
            DOWNLOAD_SUCCESS -> {
                mInQueueIV.visibility = View.GONE
                mDownloadProgressView.visibility = View.VISIBLE
                // For DOWNLOAD_SUCCESS the paused reset above is skipped, so repeated calls leave
                // a running processing state untouched instead of reassigning it.
                if (mDownloadProgressView.currentState != DownloadProgressView.STATE_PROCESSING) mDownloadProgressView.currentState =
                    DownloadProgressView.STATE_PROCESSING
                mInstallBtn.visibility = View.GONE
            }

            DOWNLOAD_STATUS_PENDING -> {
                mInQueueIV.visibility = View.VISIBLE
                mDownloadProgressView.visibility = View.GONE
                mInstallBtn.visibility = View.GONE
            }

            DOWNLOAD_STATUS_DOWNLOADING -> {
                mInQueueIV.visibility = View.GONE
                mDownloadProgressView.visibility = View.VISIBLE
                mInstallBtn.visibility = View.GONE
            }

            else -> {
                // Any other status, including the initial 0, hides all three views; the install
                // button can then appear through hover interception.
                mInQueueIV.visibility = View.GONE
                mDownloadProgressView.visibility = View.GONE
                mInstallBtn.visibility = View.GONE
            }
        }
    }

    override fun onHoverChanged(hovered: Boolean) {
        super.onHoverChanged(hovered)
        // On an unsupported device the mask stays visible and, while hovered, the not-supported
        // tip wins over every status tip.
        if (!isSupportDevice) {
            mMaskBackground?.visibility = View.VISIBLE;
            if (hovered) showTips(R.string.not_support_btn)
            return
        }
        // The mask follows either flag, so it stays on while the pointer is over a child even if
        // the framework reports the card as unhovered.
        mMaskBackground?.visibility = if (isHover || hovered) View.VISIBLE else View.GONE
        if (hovered && mStatus == DOWNLOAD_SUCCESS) {
            showTips(R.string.tips_installing)
        } else if (hovered && mStatus == DOWNLOAD_STATUS_PENDING) {
            showTips(R.string.label_in_queue)
        } else if (hovered) {
            // Other statuses only log visibility and show no tip.
            LogUtils.d(
                TAG,
                "onChanged:${mInQueueIV.visibility == View.VISIBLE}, ${mDownloadProgressView.visibility == View.VISIBLE}, ${mInstallBtn.visibility == View.VISIBLE}, $tag"
            )
        }
    }

    fun setHoverStatus(isEnterHover: Boolean) {
        this.isHover = isEnterHover
        // Calls the override directly, so the mask and tip update without a real hover event.
        onHoverChanged(isHover)
    }

    override fun onInterceptHoverEvent(event: MotionEvent?): Boolean {
        event?.let {
            // The comparisons are strict, so a pointer exactly on an edge (x == 0 or x == width)
            // counts as outside.
            isHover = it.x < width && it.x > 0 && it.y < height && it.y > 0
            if (MotionEvent.ACTION_HOVER_EXIT == event?.action) {
                // Dismissing runs the listener that clears mShow, which lets the next hover show a
                // tip.
                mShow?.dismiss()
            }
            if (isSupportDevice) {
                // The install button shows only when neither the queue icon nor the progress view
                // is shown, as on an idle card.
                if (mInQueueIV.isShown || mDownloadProgressView.isShown) {
                    mInstallBtn.visibility = View.GONE
                } else {
                    mInstallBtn.visibility = if (isHover) View.VISIBLE else View.GONE

                    val inPos = Rect()
                    mInstallBtn.getGlobalVisibleRect(inPos)
                    if (event!!.rawX >= inPos.left && event.rawX <= inPos.right && event.rawY <= inPos.bottom && event.rawY >= inPos.top) {
                        showTips(R.string.tips_btn_install)
                    }
                }
            }
        }
        // Returning true keeps hover events from going to the children; this view's onHoverEvent
        // receives them instead.
        return true
    }

    private fun showTips(resId: Int) {
        if (mShow != null) {
            // A tip for a new state waits until the current popup is dismissed.
            return
        }
        val tipsView: View = LayoutInflater.from(context).inflate(R.layout.tips_icon_mode, null, false)
        val textview = tipsView.findViewById<TextView>(R.id.boot_btn_label)
        textview.setText(resId)
        val popWindowHelper = PopWindowHelper(context)
        // An unconstrained measure supplies measuredWidth for centering.
        tipsView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        tipsView.isFocusable = false

        val marginVerticalHoverViewToPop = resources
            .getDimensionPixelOffset(R.dimen.am_size_4)
        // For example, a 200px card and a 120px tip give (200 - 120) / 2 = 40, which is passed as
        // the horizontal margin.
        val marginHorizontalHoverViewToPop: Int = (width - tipsView.getMeasuredWidth()) / 2
        mShow = popWindowHelper.show(
            this,
            tipsView,
            marginHorizontalHoverViewToPop,
            marginVerticalHoverViewToPop
        )

        mShow?.setOnDismissListener {
            mShow = null
        }
    }


    override fun onHoverEvent(event: MotionEvent?): Boolean {
        event?.let {
            when (it.action) {
                MotionEvent.ACTION_HOVER_MOVE -> {
                    // The progress view is checked first, so it wins where the two views overlap.
                    val childView: View? = if (Utils.isViewTouched(mDownloadProgressView, event)) {
                        mDownloadProgressView
                    } else if (Utils.isViewTouched(mInstallBtn, event)) {
                        mInstallBtn
                    } else {
                        null
                    }
                    if (childView != null && mHoverView != childView) {
                        // Calling super skips this class's override, so the mask and tips do not
                        // change; only the base hover handling runs.
                        super.onHoverChanged(true)
                    }
                    mHoverView = childView
                }

                else -> {
                    // Any non-move action resets the tracked child, so the next move onto a child
                    // notifies again.
                    mHoverView = null
                }
            }
        }
        return super.onHoverEvent(event)
    }
}
