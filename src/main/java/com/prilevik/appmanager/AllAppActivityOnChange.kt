package com.prilevik.appmanager

import com.prilevik.app.res.utils.LogUtils
import com.prilevik.appmanager.entity.StoreDownloadInfo
import kotlinx.coroutines.withTimeout

private suspend fun onChangeFetch(
    appId: Long?,
    activity: AllAppActivity
) {
    // withTimeout(20) is 20 ms. Catching Throwable also swallows the timeout, so a slow fetch is
    // only logged.
    try {
        withTimeout(20) {
            loadStoreDownloadInfo(appId, activity)
        }
    } catch (e: Throwable) {
        LogUtils.e("AllAppActivity", " onChange onFailure:$appId,  ${e.message}")
    }
}
