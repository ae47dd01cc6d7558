/*
 * Bottom strip of an app card that switches between an app-info row, an update/install button and
 * a progress area. setDownloadStatus decides which of these are visible and records the status in
 * mStatus. Hover handling then reveals the button only when the pointer is inside the view, the
 * app is updatable and mStatus is the default status. Child views are bound in onFinishInflate, so
 * the setters must not run before inflation completes.
 */
package com.prilevik.appmanager.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import com.prilevik.appmanager.DOWNLOAD_STATUS_DEFAULT
import com.prilevik.appmanager.DOWNLOAD_STATUS_DOWNLOADING
import com.prilevik.appmanager.DOWNLOAD_STATUS_PENDING
import com.prilevik.appmanager.DOWNLOAD_SUCCESS
import com.prilevik.appmanager.R

class BottomView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var isHover = false
    private lateinit var mAppName: TextView
    private lateinit var mAppInfoView: LinearLayout
    private lateinit var mUpdateBtn: TextView
    private lateinit var mUpdateIcon: ImageView
    private lateinit var mProgressTips: TextView
    private lateinit var mProgressBar: ContentLoadingProgressBar
    private var mStatus = 0
    private var isUpdatable = false
    /**
     * Posted 500 ms after a hover exit to hide the button. A hover enter within that delay removes
     * it, so the button stays shown.
     */
    private val mHoverListener = Runnable { showUpdateBtn(false) }
    fun setAppName(name: String) {
        mAppName.setText(name)
    }

    /**
     * Changes only the button label; its visibility is left to setDownloadStatus and the hover
     * logic.
     */
    fun setEmptyCard(isEmptyCard: Boolean) {
        if (isEmptyCard) {
            mUpdateBtn.setText(R.string.btn_install)
        } else {
            mUpdateBtn.setText(R.string.main_menu_update)
        }
    }

    fun setUpdatable(isUpdate: Boolean) {
        isUpdatable = isUpdate
        mUpdateIcon.setVisibility(if (isUpdate) View.VISIBLE else View.GONE)
    }

    fun setDownloadStatus(status: Int, progress: Int) {
        when (status) {
            // downloading
            DOWNLOAD_STATUS_DOWNLOADING -> {
                // Resets the bar only on a transition into downloading, so repeated calls with the
                // same status keep the progress already shown.
                if (mStatus != status) {
                    mAppInfoView.setVisibility(View.GONE)
                    mUpdateBtn.setVisibility(View.GONE)
                    mProgressTips.visibility = VISIBLE
                    mProgressBar.progress = 0
                    mProgressBar.visibility = VISIBLE
                    mProgressBar.isIndeterminate = false
                }
                // Progress only moves forward below 100. For example, with the bar at 40, a value
                // of 30 is ignored and 55 shows "55%". A value of 100 is applied only while the
                // bar is still at 0. Values below 1 show the in-queue label.
                if (mProgressBar.progress != progress || progress == 0) {
                    if (progress < 1) {
                        mProgressBar.progress = 0
                        mProgressTips.setText(R.string.label_in_queue)
                    } else {
                        if (mProgressBar.progress == 0) {
                            mProgressBar.progress = progress
                            mProgressTips.text = "${mProgressBar.progress}%"
                        } else if (progress < 100) {
                            if (progress > mProgressBar.progress) {
                                mProgressBar.progress = progress
                                mProgressTips.text = "${mProgressBar.progress}%"
                            }
                        }
                    }
                }
            }
            // queued
            DOWNLOAD_STATUS_PENDING -> {
                mAppInfoView.setVisibility(View.GONE)
                mUpdateBtn.setVisibility(View.GONE)
                mProgressTips.setText(R.string.label_in_queue)
                mProgressTips.visibility = VISIBLE
                mProgressBar.progress = 0
                mProgressBar.visibility = VISIBLE
            }
            // installing
            DOWNLOAD_SUCCESS -> {
                // Installing uses an indeterminate bar. The next transition into downloading sets
                // isIndeterminate back to false.
                mAppInfoView.visibility = GONE
                mUpdateBtn.visibility = GONE
                mProgressTips.setText(R.string.download_installing)
                mProgressTips.visibility = VISIBLE
                mProgressBar.visibility = VISIBLE
                mProgressBar.isIndeterminate = true
            }
            else -> {
                // Every other status, including DOWNLOAD_STATUS_DEFAULT, restores the info row and
                // hides the button. Hover may then show the button again.
                mAppInfoView.setVisibility(View.VISIBLE)
                mUpdateBtn.setVisibility(View.GONE)
                mProgressTips.visibility = GONE
                mProgressBar.setProgress(0)
                mProgressBar.visibility = GONE
            }
        }
        // Stored after the branch so the downloading case can compare against the previous status.
        mStatus = status
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mAppInfoView = findViewById(R.id.app_icon_info)
        mAppName = findViewById(R.id.app_icon_name)
        mUpdateIcon = findViewById(R.id.app_icon_update)
        mUpdateBtn = findViewById(R.id.app_icon_btn_update)
        mProgressTips = findViewById(R.id.app_icon_update_tips)
        mProgressBar = findViewById(R.id.app_icon_update_progress)
    }

    override fun onInterceptHoverEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            // The bounds are strict, so a pointer exactly on an edge counts as outside.
            isHover = event.x < width && event.x > 0 && event.y < height && event.y > 0
            // 10: hover exit, 9: hover enter
            if (MotionEvent.ACTION_HOVER_EXIT == event.action) {
                postDelayed(mHoverListener, 500)
            } else if (MotionEvent.ACTION_HOVER_ENTER == event.action) {
                removeCallbacks(mHoverListener)
                // Shows the button when the pointer is inside, the app is updatable and the status
                // is idle; otherwise the info row returns.
                showUpdateBtn(isHover && isUpdatable && mStatus == DOWNLOAD_STATUS_DEFAULT)
            } else {
                // Hover moves re-evaluate the condition, so leaving the bounds without an exit
                // event hides the button at once.
                showUpdateBtn(isHover && isUpdatable && mStatus == DOWNLOAD_STATUS_DEFAULT)
            }
        }
        return super.onInterceptHoverEvent(event)
    }

    private fun showUpdateBtn(isShow: Boolean) {
        // While downloading, queued or installing, the progress area owns the strip, so the
        // delayed hover runnable cannot bring back the info row.
        if (mStatus == DOWNLOAD_STATUS_DOWNLOADING ||
            mStatus == DOWNLOAD_STATUS_PENDING ||
            mStatus == DOWNLOAD_SUCCESS
        ) {
            return
        }
        mAppInfoView.setVisibility(if (isShow) View.GONE else View.VISIBLE)
        mUpdateBtn.setVisibility(if (isShow) View.VISIBLE else View.GONE)
    }

    companion object {
        private const val TAG = "BottomView"
    }
}
