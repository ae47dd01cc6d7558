package com.prilevik.appmanager

import com.prilevik.app.res.utils.LogUtils
import com.prilevik.appmanager.entity.StoreDownloadInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * Queries the download info of the app on IO; the query posts the toast and the update to Main.
 */
private suspend fun loadStoreDownloadInfo(appId: Long?, activity: AllAppActivity): StoreDownloadInfo? =
    withContext(Dispatchers.IO) {
        with(AllAppContentObserverQueryCoroutine(appId, activity)) { invoke() }
    }

suspend fun onChangeFetch(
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
