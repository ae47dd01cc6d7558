/*
 * Handles one download-info update by showing a long toast when the download failed and then
 * passing the info to the activity.
 */
package com.prilevik.appmanager

import android.widget.Toast
import com.bytedance.osui.basewidget.OSUIToast
import com.prilevik.appmanager.entity.StoreDownloadInfo
import com.prilevik.appmanager.store.DownloadHelper
import kotlinx.coroutines.CoroutineScope

class ContentObserverDownloadToastCoroutine(private val info: StoreDownloadInfo, private val activity: AllAppActivity) {
    suspend operator fun CoroutineScope.invoke() {
        // An errorCode of 0 skips the toast.
        if (info.errorCode != 0) {//下载失败
            // Insufficient space has its own message, the five host, route, port and socket codes
            // share the network message, and any other nonzero code gets the generic failure text.
            val resId: Int = when (info.errorCode) {
                DownloadHelper.ErrorCode.ERROR_INSUFFICIENT_SPACE -> R.string.download_fail_no_disk
                DownloadHelper.ErrorCode.ERROR_UNKNOWN_HOST, DownloadHelper.ErrorCode.ERROR_NO_ROUTE_TO_HOST,
                DownloadHelper.ErrorCode.ERROR_UNKNOWN_SERVICE, DownloadHelper.ErrorCode.ERROR_PORT_UNREACHABLE,
                DownloadHelper.ErrorCode.ERROR_SOCKET -> R.string.download_fail_network
                else -> R.string.toast_download_failed
            }
            OSUIToast.makeText(activity, resId, Toast.LENGTH_LONG).show()
        }
        // This runs on success and failure alike, so the activity is updated even after an error
        // toast.
        activity.updateData(info)
    }
}
