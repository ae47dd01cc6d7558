package com.bytedance.pico.platform.sdk.core

import android.util.Log

/**
 * Log of the account SDK: goes to the host's bridge once init has set it, else to logcat.
 */
object MLog {
    private const val TAG = "MatrixCoreSdk"

    fun d(msg: String) = d(TAG, msg)

    fun d(tag: String, msg: String) {
        MatrixCoreSdk.coreBridge?.logd(tag, msg, null) ?: Log.d(tag, msg)
    }

    fun e(tag: String, msg: String, tr: Throwable? = null) {
        MatrixCoreSdk.coreBridge?.loge(tag, msg, tr) ?: Log.e(tag, msg, tr)
    }
}
