/*
 * Records the start time that the activity's timing logs subtract from, publishes the Application
 * as instance, then loads the settings config and preinstalled-app sources on a background thread.
 * The tracker is set up with a lambda that returns a fixed build-time parameter, and the SDK gets
 * its core bridge last. instance can be read only after onCreate sets it.
 */
package com.prilevik.appmanager

import android.app.Application
import com.bytedance.pico.platform.sdk.core.MatrixCoreSdk
import com.prilevik.app.res.utils.LogUtils
import com.prilevik.appmanager.settings.SettingConfig
import com.prilevik.appmanager.utils.CoreBridgeImpl
import com.prilevik.pui.teatracker.TeaTrackerHelper
import kotlin.concurrent.thread

class AppApplication : Application() {

    var mTime: Long = 0

    companion object {
        @JvmStatic
        lateinit var instance: AppApplication
        const val TAG_TIME = "TakeTime"
    }

    override fun onCreate() {
        super.onCreate()
        this.mTime = System.currentTimeMillis()
        // Set before the thread starts, because the thread reads it.
        instance = this

        thread {
            SettingConfig.instance.initConfig(instance)
            PreInstalledApps.instance.initSourcePreSystem()
            LogUtils.i(TAG_TIME, "Application.onCreate:${System.currentTimeMillis() - mTime}")
        }

        TeaTrackerHelper.initTeaTracker(instance) {
            getTeaTrackerGlobalParams()
        }

        MatrixCoreSdk.init(instance, CoreBridgeImpl())
    }

    private fun getTeaTrackerGlobalParams(): Map<String, Any> {
        return mutableMapOf<String, Any>().apply {
            put("buildTime", "2023-03-16_19:32:18")
        }
    }

}
