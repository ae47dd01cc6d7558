/*
 * Launches an app either at once or after an asynchronous parental-control check, depending on a
 * build flag. An optional block replaces the default package launch, so callers can run their own
 * start code through the same gate.
 */
package com.prilevik.appmanager

import android.content.Context
import com.bytedance.matrix.sdk.parentalcontrol.MatrixParentalCtrl
import com.bytedance.matrix.sdk.parentalcontrol.onFailure
import com.bytedance.matrix.sdk.parentalcontrol.onSuccess
import com.prilevik.app.res.utils.LogUtils
import com.prilevik.appmanager.utils.Utils
import com.prilevik.common.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * CN 侧通过父母管控SDK 启动控制
 * OS 侧直接启动
 */
internal class StartControl(
    private val context: Context,
    private val packageName: String,
    private val isGame: Boolean,
) {
    /**
     * In the non-oversea branch, MatrixParentalCtrl.canLaunch runs on the IO dispatcher. The app
     * starts on the main thread only when the first value of the returned pair is true. A false
     * result or a failure is only logged, so nothing launches and the caller gets no signal.
     */
    fun start(block: (() -> Unit)? = null) {
        if (BuildConfig.isOversea) {
            startNow(block)
            Utils.log("$packageName start , isCN = true")
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                MatrixParentalCtrl.canLaunch(context, packageName).run {
                    onSuccess { pair: Pair<Boolean, Int> ->
                        LogUtils.i("StartControl", "canLaunch: onSuccess ${pair.first}, ${pair.second}")
                        if (pair.first) withContext(Dispatchers.Main) { startNow(block) }
                    }
                    onFailure { t: Throwable ->
                        LogUtils.e("StartControl", "canLaunch: onFailure", t)
                    }
                }
            }
        }
    }


    fun startNow(block: (() -> Unit)? = null) {
        if (block != null) {
            block.invoke()
        } else {
            Utils.log("start package name = $packageName")
            AppUtils.launchPackageName(context, packageName)
        }
    }
}
