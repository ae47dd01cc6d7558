/*
 * Sends tagged messages straight to android.util.Log at debug, info and error levels; @JvmStatic
 * lets Java callers write LogUtils.d(...) without going through INSTANCE.
 */
package com.prilevik.app.res.utils

import android.util.Log

/**
 * Logcat with a tag, for Kotlin and Java callers.
 */
object LogUtils {
    @JvmStatic
    fun d(tag: String, msg: String) = Log.d(tag, msg)

    @JvmStatic
    fun d(tag: String, msg: String, tr: Throwable?) = Log.d(tag, msg, tr)

    @JvmStatic
    fun i(tag: String, msg: String) = Log.i(tag, msg)

    @JvmStatic
    fun e(tag: String, msg: String) = Log.e(tag, msg)

    @JvmStatic
    fun e(tag: String, msg: String, tr: Throwable?) = Log.e(tag, msg, tr)
}
