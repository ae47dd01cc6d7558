/*
 * Reloads online data on the activity, then clears mRefreshEnterNotInstall once initOnlineData has
 * returned.
 */
package com.prilevik.appmanager

import kotlinx.coroutines.CoroutineScope

class InitAdapterRefreshCoroutine(private val activity: AllAppActivity) {
    suspend operator fun CoroutineScope.invoke() {
        activity.initOnlineData()
        activity.mRefreshEnterNotInstall = false
    }
}
