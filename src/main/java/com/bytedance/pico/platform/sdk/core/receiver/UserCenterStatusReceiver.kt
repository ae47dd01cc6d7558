/*
 * Listens for a user-center pause broadcast and, if no account is logged in at that moment,
 * reports a cancelled login through AccountManager and then unregisters itself from the SDK
 * context.
 */
package com.bytedance.pico.platform.sdk.core.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.bytedance.pico.platform.sdk.core.AccountManager
import com.bytedance.pico.platform.sdk.core.MLog
import com.bytedance.pico.platform.sdk.core.MatrixCoreSdk

private const val TAG = "UserCenterStatusReceiver"

class UserCenterStatusReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        MLog.e(
            TAG,
            "ON RECEIVE serCenterStatusReceiver " + intent.action
        )

        // A pause while logged in is ignored, and the receiver then stays registered.
        if (intent.action == "com.pico.usercenter.pause" && !AccountManager.isLogin()) {
            AccountManager.callbackOnCancelLogin()
            // unregisterReceiver throws IllegalArgumentException when this receiver is not
            // registered on that context, so a failure is only logged.
            try {
                MatrixCoreSdk.context?.unregisterReceiver(this)
            } catch (e: Exception) {
                MLog.d(TAG, "catch ${e.message}")
            }
        }
    }
}
