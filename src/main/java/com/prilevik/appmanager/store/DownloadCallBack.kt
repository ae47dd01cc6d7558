/*
 * Reports a failed download of an AppData with its error code.
 */
package com.prilevik.appmanager.store

import com.prilevik.appmanager.entity.AppData

interface DownloadCallBack {
    fun onDownloadError(appData: AppData, errCode: Int)
}
