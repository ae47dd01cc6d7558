/*
 * Debounces clicks against one shared last-accepted time and formats epoch milliseconds with a
 * given pattern.
 */
package com.prilevik.appmanager.utils

import android.os.SystemClock
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {
    private const val CLICK_INTERVAL = 500L
    private var mLastClickTime = 0L

    /**
     * True when called again within 500 ms of the last call that returned false.
     */
    @JvmStatic
    fun isClickFrequently(): Boolean {
        val now = SystemClock.elapsedRealtime()
        // At 300 ms after an accepted click this returns true without moving the mark; at 600 ms
        // it returns false and restarts the window.
        if (mLastClickTime != 0L && now - mLastClickTime < CLICK_INTERVAL) {
            return true
        }
        mLastClickTime = now
        return false
    }

    @JvmStatic
    fun getFormatTime(time: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))
}
