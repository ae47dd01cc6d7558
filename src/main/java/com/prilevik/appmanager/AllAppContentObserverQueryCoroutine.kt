/*
 * Looks up store download info for one app id and, if any is found, runs the toast-and-update step
 * on the main thread before returning it.
 */
package com.prilevik.appmanager

import com.prilevik.appmanager.entity.StoreDownloadInfo
import com.prilevik.appmanager.store.StoreDownloadHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AllAppContentObserverQueryCoroutine(
    private val appId: Long?,
    private val activity: AllAppActivity
) {
    suspend operator fun CoroutineScope.invoke(): StoreDownloadInfo? {
        // A null appId throws here because of the !!; a null lookup result skips the main-thread
        // step and is returned as null.
        return StoreDownloadHelper.getInstance().queryDownloadInfo(appId!!)?.also { info ->
            //在主线程更新下载信息，Toast 提示错误码
            withContext(Dispatchers.Main) {
                ContentObserverDownloadToastCoroutine(info, activity).run {
                    this@withContext.invoke()
                }
            }
        }
    }
}
