/*
 * Shows a dialog whose negative button launches the given app through the activity and whose
 * positive button starts the see-through service via SeeThroughUtils. show measures the button
 * labels to pick a style, builds the dialog with OSUIAlertDialogBuilder and ties the activity's
 * mask to the dialog's lifetime. dismiss closes the most recently shown dialog.
 */
package com.prilevik.appmanager.utils

import android.text.TextPaint
import androidx.appcompat.app.AlertDialog
import com.bytedance.osui.dialog.OSUIAlertDialogBuilder
import com.prilevik.appmanager.AllAppActivity
import com.prilevik.appmanager.AppApplication
import com.prilevik.appmanager.Filter
import com.prilevik.appmanager.R
import com.prilevik.appmanager.SeeThroughUtils
import com.prilevik.appmanager.entity.AppData

class LocationTrackingHelper(val context: AllAppActivity,private val mFilter: Filter) {
    var mDialog: AlertDialog? = null
    /**
     * Width in pixels beyond which a button label forces the vertical dialog style. It is read
     * once, at construction.
     */
    val mBtnLimit = context.resources
        .getDimensionPixelOffset(R.dimen.dialog_btn_size_limit)

    fun show(appData: AppData) {
        val paint = TextPaint()
        val textsize = context.resources
            .getDimensionPixelSize(R.dimen.common_textsize_16)
        paint.textSize = textsize.toFloat()
        val negativeButtonStr = context.getString(R.string.open_app_still)
        val positiveButtonStr = context.getString(R.string.location_tracking_open)
        val negativeButtonSize = paint.measureText(negativeButtonStr, 0, negativeButtonStr.length)
        val positiveButtonSize = paint.measureText(positiveButtonStr, 0, positiveButtonStr.length)
        // Both labels are measured at the 16 text-size dimension. If either is wider than
        // mBtnLimit, Dialog_Uninstall_Vertical is used. For example, a 240 px label against a 200
        // px limit picks the vertical style, while two labels of 150 px keep Dialog_Uninstall.
        val isVerticalStyle = positiveButtonSize > mBtnLimit ||
                negativeButtonSize > mBtnLimit
        val dialogStyle = if (isVerticalStyle)
            R.style.Dialog_Uninstall_Vertical else R.style.Dialog_Uninstall
        mDialog = OSUIAlertDialogBuilder(context, dialogStyle)
            .setTitle(R.string.location_tracking_title)
            .setMessage(R.string.location_tracking_info)
            .setNegativeButton(
                R.string.open_app_still
            ) { _, _ -> Utils.postDelayed { context.startApp(appData) } }
            .setPositiveButton(
                R.string.location_tracking_open
            ) { _, _ -> Utils.postDelayed {
                SeeThroughUtils.startSeeThroughService(AppApplication.instance,
                    1,true,
                    false,true)
            } }.create()
        // Dim is set to zero and the activity's maskChange(true) is applied instead. The dismiss
        // listener reverts it with maskChange(false).
        mDialog!!.window!!.setDimAmount(0f)
        mDialog!!.show()
        context.maskChange(true)
        mDialog!!.setOnDismissListener {
            context.maskChange(false)
        }
    }

    fun dismiss() {
        // Closes only the dialog from the latest show call, since each call replaces mDialog. It
        // does nothing when show has never run.
        mDialog?.dismiss()
    }

}
