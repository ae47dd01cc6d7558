/*
 * Asks an external download content provider to start downloading an app by calling its
 * startDownload method with a Bundle of item and release-channel keys. The provider authority is
 * picked once from the device type. The result code is read from the reply Bundle, and any code
 * other than 200 is passed to the caller's onResult before being returned. Nested objects hold the
 * Bundle keys, result values, method names and error codes shared with the provider.
 */
package com.prilevik.appmanager.store

import android.content.ContentProviderClient
import android.net.Uri
import android.os.Bundle
import com.prilevik.app.res.utils.DeviceType
import com.prilevik.app.res.utils.Feature
import com.prilevik.app.res.utils.LogUtils
import com.prilevik.appmanager.AppApplication

object DownloadHelper {

    const val TAG = "DownloadHelper"

    //ToB和ToC的Uri不同
    @JvmField
    val DOWNLOAD_URI = if (DeviceType.isToB()) {
        "content://com.quasavex.tobstore.download.downloadprovider"
    } else {
        "content://com.quasavex.store.download.downloadprovider"
    }

    @JvmField
    val CONTENT_URI: Uri = Uri.parse(DOWNLOAD_URI)

    @JvmStatic
    fun start(
        appId: Long,
        pkgName: String,
        releaseID: Long,
        onResult: (pkgName: String, result: Int) -> Unit
    ): Int {
        val startTime = System.currentTimeMillis()
        val config = Bundle()
        config.putLong(Key.DOWNLOAD_ITEMID, appId)
        // The release ID and the flag are sent only when the feature is supported; otherwise the
        // provider gets the item ID alone.
        val isSupportReleaseChannel = Feature.isSupportReleaseChannel(AppApplication.instance)
        if (isSupportReleaseChannel) {
            config.putLong(Key.RELEASE_ID, releaseID)
            config.putBoolean(Key.SUPPORT_RELEASE_CHANNEL, true)
        }
        var ret = 0
        var providerClient: ContentProviderClient? = null
        // Acquiring the client and making the call are wrapped together, so a thrown exception
        // leaves ret at 0 instead of propagating.
        val call = runCatching {
            providerClient = AppApplication.instance.contentResolver.acquireContentProviderClient(CONTENT_URI)
            providerClient?.call(Method.START, null, config)
        }
        if (call.isSuccess) {
            val result = call.getOrNull()
            // A null reply gives -1, and a reply without the result key gives 0 from
            // Bundle.getInt.
            ret = result?.getInt(Key.RESULT) ?: -1
        }
        providerClient?.close()
        // Example: a reply of 1006 calls onResult(pkgName, 1006) and returns 1006; only 200 skips
        // the callback.
        if (ret != Value.RESULT_SUCCESS) {
            onResult.invoke(pkgName, ret)
        }
        val timeSpent = System.currentTimeMillis() - startTime
        LogUtils.i(
            TAG,
            "start:[$timeSpent, $ret, $appId, $isSupportReleaseChannel, $pkgName, $releaseID]"
        )
        return ret
    }

    object Key {
        // 提交App的结果，错误码
        const val RESULT = "result"
        const val DOWNLOAD_ITEMID = "itemId"
        const val RELEASE_ID = "releaseChannelId"

        //true ，支持releaseID，同时也使用releaseID
        const val SUPPORT_RELEASE_CHANNEL = "InclDevPreview"
    }

    object Value {
        const val RESULT_SUCCESS = 200
        const val RESULT_FAILED = -1
        const val RESULT_DISAGREE_PRIVACY = 100
    }

    object Method {
        const val START = "startDownload"
        const val CANCEL = "cancelDownload"
    }

    object ErrorCode {
        // 空间不足
        const val ERROR_INSUFFICIENT_SPACE = 1006

        // 1050---1060 网络问题
        // 错误 unknown host 域名解析错误
        const val ERROR_UNKNOWN_HOST = 1055

        // 错误 可能是 网络不通或服务器不可达
        const val ERROR_NO_ROUTE_TO_HOST = 1056

        // 网络请求的服务器端口号未被服务器端开放或因为不知名原因阻拦
        const val ERROR_UNKNOWN_SERVICE = 1057

        //tcp 没数据了，信道断开
        const val ERROR_PORT_UNREACHABLE = 1058

        //网络断开
        const val ERROR_SOCKET = 1059
    }
}
