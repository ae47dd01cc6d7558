/*
 * Shows a themed confirmation dialog for one app entry of AllAppActivity and runs the chosen
 * action when a button is pressed. show asks getDialogBean for the texts, buttons and theme of a
 * type code, builds the dialog and stores it in mDialog. Button clicks dismiss the dialog, then
 * route the same type code to onLeftBtnClick or onRightBtnClick. The activity's mask is switched
 * on when the dialog opens and off by the dismiss listener, so every way of closing clears it.
 */
package com.prilevik.appmanager.utils

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.content.pm.ResolveInfo
import androidx.appcompat.app.AlertDialog
import com.bytedance.osui.dialog.OSUIAlertDialogBuilder
import com.bytedance.pico.platform.sdk.core.MatrixCoreSdk
import com.prilevik.app.res.utils.LogUtils
import com.prilevik.appmanager.AllAppActivity
import com.prilevik.appmanager.Filter
import com.prilevik.appmanager.R
import com.prilevik.appmanager.SeeThroughUtils
import com.prilevik.appmanager.dao.Repository
import com.prilevik.appmanager.datacache.DataManager
import com.prilevik.appmanager.entity.AppData
import com.prilevik.appmanager.ui.app.EmptyCardConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Type codes accepted by show; any other value makes getDialogBean return null, so show only logs
 * an error and displays nothing.
 */
const val TYPE_UNINSTALL = 1
const val TYPE_UNKNOWN = 2
const val TYPE_SWITCH_DEVELOPER = 3
const val TYPE_DISAGREE_STORE_PRIVACY = 6

class DialogHelper(val context: AllAppActivity, val appData: AppData, private val mFilter: Filter) {
    /**
     * Holds the most recently shown dialog; dismiss and the dismiss listener act on this one.
     */
    var mDialog: AlertDialog? = null
    /**
     * Used only by the uninstall dialog, whose clicks write "button_type" into this same bundle
     * before passing it to TeaTracker; if it is null, no tracking call is made.
     */
    var mBundle: Bundle? = null

    fun dismiss() {
        mDialog?.dismiss()
    }

    fun setBundle(bundle: Bundle) {
        mBundle = bundle
    }

    fun show(type: Int) {
        val dialogBean = getDialogBean(type)
        if (dialogBean == null) {
            LogUtils.e(TAG, "unknown type :$type")
            return
        }
        val builder = OSUIAlertDialogBuilder(context, dialogBean.themeResId)
            .setTitle(dialogBean.title)
            .setMessage(dialogBean.message)
        // A button is added only when its resource id is positive, so a bean can leave out either
        // side.
        if (dialogBean.leftBtnResId > 0) {
            // Each handler dismisses first, which fires the dismiss listener and clears the mask
            // before the action runs.
            builder.setNegativeButton(dialogBean.leftBtnResId) { _, _ ->
                dismiss()
                onLeftBtnClick(type)
            }
        }
        if (dialogBean.rightBtnResId > 0) {
            builder.setPositiveButton(dialogBean.rightBtnResId, DialogInterface.OnClickListener { _, _ ->
                dismiss()
                onRightBtnClick(type)
            })
        }
        mDialog = builder.show()
        // Window dimming is turned off because the activity's own mask, switched by maskChange,
        // darkens the background instead.
        mDialog?.window?.setDimAmount(0f)
        context.maskChange(true)
        mDialog!!.setOnDismissListener {
            context.maskChange(false)
        }
    }


    private fun uninstall() {
        // Deletion runs on the IO dispatcher; list refresh and dismiss are switched back to Main
        // because they touch the UI.
        CoroutineScope(Dispatchers.IO).launch {
            val pkg = appData.app.packageName
            if (appData.app.isWebApp) { // web 应用
                DataManager.deleteWebApp(context, appData.app.webAppId)
                Repository.appDao.deleteByPackageName(pkg)
                Log.i("webApp", "delete :" + appData.name)
            } else if (appData.app.isEmptyCard) {
                EmptyCardConfig.deleteEmptyCard(context.applicationContext, pkg)
                withContext(Dispatchers.Main) {
                    context.refreshAppList(Intent.ACTION_PACKAGE_REMOVED, pkg, false)
                }
            } else {
                // For installed apps the empty-card entry and the database row are removed before
                // SilentInstaller is asked to delete the package with flag 0.
                EmptyCardConfig.deleteEmptyCard(context.applicationContext, pkg)
                Repository.appDao.deleteByPackageName(pkg)
                SilentInstaller.deletePackage(context, pkg, 0)
                withContext(Dispatchers.Main) {
                    context.refreshAppList(Intent.ACTION_PACKAGE_REMOVED, pkg, false)
                }
            }
            withContext(Dispatchers.Main) {
                dismiss()
            }
        }
    }

    /**
     * A 6DoF app opened while 6DoF is off goes to LocationTrackingHelper instead of being started.
     */
    private fun openUnknown(resolveInfo: ResolveInfo) {
        if (appData.is6dofApp() && !SeeThroughUtils.is6dofOpen()) {
            LocationTrackingHelper(context, mFilter).show(appData) // 6DoF 应用但 6DoF 未开启
        } else {
            context.startApp(appData)
        }
    }

    private fun handleChangeAccount() {
        // Logged-in users are sent to the user center; others are sent to the login screen.
        if (MatrixCoreSdk.isLogin()) {
            MatrixCoreSdk.gotoUserCenter()
        } else {
            MatrixCoreSdk.gotoLogin()
        }
    }

    /**
     * Maps a type code to dialog content; for example TYPE_UNKNOWN uses the package name as title
     * and a download-and-open button, while TYPE_UNINSTALL uses the app name.
     */
    private fun getDialogBean(type: Int): DialogBean? {
        when (type) {
            TYPE_UNINSTALL -> {
                return DialogBean(appData.name,
                    context.getString(R.string.uninstall_title),
                    rightBtnResId = R.string.uninstall, themeResId = R.style.Dialog_Uninstall
                )
            }
            TYPE_UNKNOWN -> {
                return DialogBean(appData.app.packageName,
                    context.getString(R.string.app_unknown_tips),
                    rightBtnResId = R.string.download_open, themeResId = R.style.Dialog_Uninstall
                )
            }
            TYPE_SWITCH_DEVELOPER -> {
                return DialogBean(context.getString(R.string.developer_switch_dlg_title),
                    context.getString(R.string.developer_switch_dlg_msg),
                    rightBtnResId = R.string.developer_switch_dlg_login
                )
            }
            TYPE_DISAGREE_STORE_PRIVACY -> {
                return DialogBean(context.getString(R.string.dialog_disagree_privacy_title),
                    context.getString(R.string.dialog_disagree_privacy_message),
                    android.R.string.cancel, android.R.string.ok
                )
            }
            else -> {}
        }

        return null
    }

    /**
     * With the defaults, every bean built here gets a cancel left button, and only the two dialogs
     * that pass themeResId use Dialog_Uninstall instead of the alert theme.
     */
    data class DialogBean(val title: String,
                          val message: String,
                          val leftBtnResId: Int = android.R.string.cancel,
                          val rightBtnResId: Int,
                          val themeResId: Int = R.style.OSUITheme_Dialog_Alert)

    /**
     * Only the uninstall dialog reacts to cancel, by recording "cancel" for tracking.
     */
    private fun onLeftBtnClick(type: Int) {
        when (type) {
            TYPE_UNINSTALL -> {
                LogUtils.i(TAG, "ignore onLeftBtnClick  $type")
                mBundle?.apply {
                    putString("button_type", "cancel")
                    TeaTracker.onClickUninstallPopup(context, this)
                }
            }
            else -> LogUtils.i(TAG, "ignore onLeftBtnClick  $type")
        }
    }

    private fun onRightBtnClick(type: Int) {
        when (type) {
            TYPE_UNINSTALL -> {
                // The "agree" click is recorded before the uninstall coroutine starts.
                mBundle?.apply {
                    putString("button_type", "agree")
                    TeaTracker.onClickUninstallPopup(context, this)
                }
                uninstall()
            }
            TYPE_UNKNOWN -> {
                // Throws if the app has no resolveInfo.
                openUnknown(appData.app.resolveInfo!!)
            }
            TYPE_SWITCH_DEVELOPER -> {
                handleChangeAccount()
            }
            TYPE_DISAGREE_STORE_PRIVACY -> {
                // Navigation to the store is deferred through Utils.postDelayed rather than run
                // inside the click callback.
                Utils.postDelayed {
                    Utils.gotoPicoStore(context, appData)
                }
            }
            else -> {}
        }
    }

    companion object {
        const val TAG = "DialogHelper"
    }
}
