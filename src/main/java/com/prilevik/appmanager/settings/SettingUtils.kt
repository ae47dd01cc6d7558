/*
 * Turns a burst of open() calls into launching AppSettingsActivity: the first call starts a
 * one-second IO coroutine, later calls only raise mCount, and the coroutine then checks and resets
 * the count. exit() cancels that pending coroutine.
 */
package com.prilevik.appmanager.settings

import android.app.Activity
import android.content.Intent
import com.prilevik.app.res.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object SettingUtils {

    const val TAG = "SettingUtils"

    const val KEY_SETTING_CONFIG = "app_manager_setting_config"

    private var sJob: Job? = null

    private const val MAX_TIMES = 5

    private const val MAX_TIME = 1000L

    internal var mCount = 0

    // Opens the settings page once open() has been called MAX_TIMES times within MAX_TIME
    fun open(activity: Activity) {
        LogUtils.i(TAG, "open count $mCount")
        // Counting stops above MAX_TIMES, so mCount tops out at 6.
        if (mCount > MAX_TIMES) {
            return
        }
        mCount++

        if (sJob?.isActive != true) {
            sJob = CoroutineScope(Dispatchers.IO).launch {
                delay(MAX_TIME)
                // Example: five calls within the second leave mCount at 5 and open the page, while
                // four calls do nothing.
                if (mCount >= MAX_TIMES) {
                    withContext(Dispatchers.Main) {
                        val intent = Intent(activity, AppSettingsActivity::class.java)
                        activity.startActivity(intent)
                    }
                }
                // A cancel during the delay skips this reset.
                mCount = 0
            }
        }
    }

    fun exit() {
        sJob?.cancel()
    }
}
