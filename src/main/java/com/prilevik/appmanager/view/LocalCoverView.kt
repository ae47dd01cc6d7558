/*
 * Covers an app icon with a mask and pause button while the pointer hovers over an item that is
 * pending or downloading, and shows an installing tooltip when a finished download is hovered.
 * Status comes in through setDownloadStatus, which also forwards it to the bottom view, so
 * setBottomView must be called first. Hover arrives either from intercepted hover events or from
 * setHoverStatus, and both paths feed onHoverChanged or showPauseBtn, which read the shared
 * mStatus and isHover. Leaving the view dismisses the tooltip and schedules a delayed hide that a
 * new enter cancels.
 */
package com.prilevik.appmanager.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.bytedance.osui.common.OSUIFrameLayout
import com.prilevik.appmanager.DOWNLOAD_STATUS_DOWNLOADING
import com.prilevik.appmanager.DOWNLOAD_STATUS_PENDING
import com.prilevik.appmanager.DOWNLOAD_SUCCESS
import com.prilevik.appmanager.R

class LocalCoverView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : OSUIFrameLayout(context, attrs, defStyleAttr) {
    private var mShow: PopupWindow? = null
    private var mStatus = 0
    private lateinit var mPauseBtn: AMImageView
    private var isHover = false
    private lateinit var mMaskBackground // 图标蒙层
            : ImageView
    private lateinit var mBottomView: BottomView
    fun setBottomView(bottomView: BottomView) {
        mBottomView = bottomView
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mMaskBackground = findViewById(R.id.app_icon_mask_bg)
        mPauseBtn = findViewById(R.id.app_icon_btn_pause)
    }

    fun setDownloadStatus(status: Int, progress: Int) {
        mStatus = status
        mBottomView.setDownloadStatus(mStatus, progress)
    }

    override fun onHoverChanged(hovered: Boolean) {
        super.onHoverChanged(hovered)
        // The mask hides only when neither the intercepted pointer position nor the hovered flag
        // says hover, so setHoverStatus(true) keeps it shown even without a real pointer hover.
        if (!isHover && !hovered) {
            mMaskBackground.visibility = GONE
            mPauseBtn.visibility = GONE
        } else {
            mMaskBackground.visibility = VISIBLE
            if (hovered && mStatus == DOWNLOAD_SUCCESS) {
                showTips(R.string.tips_installing)
            } else {
                mPauseBtn.visibility = if (mStatus == DOWNLOAD_STATUS_PENDING || mStatus == DOWNLOAD_STATUS_DOWNLOADING) VISIBLE else GONE
            }
        }
    }

    fun setHoverStatus(isEnterHover: Boolean) {
        isHover = isEnterHover
        onHoverChanged(isEnterHover)
    }

    private fun showPauseBtn(isShow: Boolean) {
        if (mStatus == DOWNLOAD_STATUS_PENDING || mStatus == DOWNLOAD_STATUS_DOWNLOADING) {
            mMaskBackground.visibility = if (isShow) VISIBLE else GONE
            mPauseBtn.visibility = if (isShow) VISIBLE else GONE
        } else {
            mMaskBackground.visibility = GONE
            mPauseBtn.visibility = GONE
        }
    }

    override fun onInterceptHoverEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            // Bounds are strict, so an x of 0 or exactly width counts as outside.
            isHover = if (ev.x < width && ev.x > 0 && ev.y < height && ev.y > 0) {
                true
            } else {
                false
            }
            if (MotionEvent.ACTION_HOVER_EXIT == ev.action) {
                if (mShow != null) {
                    mShow!!.dismiss()
                }
                // hide the pause button shortly after the pointer leaves
                postDelayed(mHoverListener, 500)
            } else if (MotionEvent.ACTION_HOVER_ENTER == ev.action) {
                // Cancels a hide posted by an earlier exit, so a quick re-entry does not hide the
                // button it just showed.
                removeCallbacks(mHoverListener)
                showPauseBtn(isHover)
            }
        }
        return true
    }

    /**
     * Kept as one instance so that removeCallbacks can find and cancel the same runnable that
     * postDelayed queued.
     */
    private val mHoverListener = Runnable { showPauseBtn(false) }
    private fun showTips(tipMsg: Int) {
        // Only one tooltip is shown at a time; the dismiss listener clears mShow so a later hover
        // can show it again.
        if (mShow != null) {
            return
        }
        val tipsView = LayoutInflater.from(context).inflate(R.layout.tips_icon_mode, null, false)
        tipsView.findViewById<TextView>(R.id.boot_btn_label).setText(tipMsg)
        val windowHelper = PopWindowHelper(context)
        tipsView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        tipsView.isFocusable = false
        val bootBtnTop = resources.getDimensionPixelOffset(R.dimen.am_size_4)
        // Centers the tooltip horizontally on this view: a width of 200 and a tooltip of 120 give
        // an x offset of 40.
        val pop = windowHelper.show(
            this, tipsView, (width - tipsView.measuredWidth) / 2, bootBtnTop
        )
        pop.setOnDismissListener { mShow = null }
        mShow = pop
    }
}
