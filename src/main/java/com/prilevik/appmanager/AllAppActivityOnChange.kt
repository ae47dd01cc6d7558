package com.prilevik.appmanager

import com.prilevik.app.res.utils.LogUtils
import com.prilevik.appmanager.entity.StoreDownloadInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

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
    // No timeout: the provider call blocks and can't be cut short, so a timeout only cancelled
    // the update on Main. A failed fetch is only logged.
    try {
        loadStoreDownloadInfo(appId, activity)
    } catch (e: Throwable) {
        LogUtils.e("AllAppActivity", " onChange onFailure:$appId,  ${e.message}")
    }
}
