package com.prilevik.appmanager

import android.widget.Toast
import com.bytedance.osui.basewidget.OSUIToast
import com.prilevik.appmanager.entity.StoreDownloadInfo
import kotlinx.coroutines.CoroutineScope

class ContentObserverDownloadToastCoroutine(private val info: StoreDownloadInfo, private val activity: AllAppActivity) {
    suspend operator fun CoroutineScope.invoke() {
        // Zero means success. Only a nonzero code shows a toast.
        if (info.errorCode != 0) {//下载失败
            val resId: Int = when (info.errorCode) {
                1006 -> R.string.download_fail_no_disk
                // Codes 1055 to 1059 all show the network message. Any other nonzero code gets the
                // generic failure text.
                1055, 1056, 1057, 1058, 1059 -> R.string.download_fail_network
                else -> R.string.toast_download_failed
            }
            OSUIToast.makeText(activity, resId, Toast.LENGTH_LONG).show()
        }
        // The data update runs whether or not the download failed.
        activity.updateData(info)
    }
}
