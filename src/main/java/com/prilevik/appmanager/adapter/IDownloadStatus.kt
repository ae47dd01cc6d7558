package com.prilevik.appmanager.adapter

import com.prilevik.appmanager.entity.StoreDownloadInfo

/**
 * A contract for receiving a StoreDownloadInfo update and reporting the outcome as a Boolean.
 */
interface IDownloadStatus {
    fun updateDownloadStatus(info: StoreDownloadInfo): Boolean
}
