/*
 * A singleton facade for account reads and for launching the user center app. init stores the
 * application context and a bridge, then initializes the accountManager delegate, which defaults
 * to AccountManager. Every account read calls checkInit, which throws RuntimeException until init
 * has run, and then forwards to that delegate. The navigation methods build an explicit Intent
 * whose package depends on SystemUtils.isBDevices. They start it either from the stored context
 * with FLAG_ACTIVITY_NEW_TASK or from a caller's Activity without that flag.
 */
package com.bytedance.pico.platform.sdk.core

import android.app.Activity
import android.app.ActivityOptions
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.bytedance.pico.matrix.proto.LoginUser
import com.bytedance.pico.matrix.proto.StoreCountry
import com.bytedance.pico.platform.sdk.core.callback.GetLoginUserInfoCallback
import com.bytedance.pico.platform.sdk.core.callback.GetStoreCountryCallback
import com.bytedance.pico.platform.sdk.core.callback.GetTokenMapCallback
import com.bytedance.pico.platform.sdk.core.callback.ICoreBridge
import com.bytedance.pico.platform.sdk.core.util.SystemUtils

object MatrixCoreSdk : IMatrixOnesAccount {
    var context: Context? = null
    /**
     * In this object it is only stored by init and null-checked by checkInit; nothing here calls
     * into it.
     */
    var coreBridge: ICoreBridge? = null
    /**
     * Left empty because setup runs through init, which passes the context on to the delegate's
     * own initAccountManagaer.
     */
    override fun initAccountManagaer(context: Context) {}
    /**
     * A public var, so it can be replaced; every read dereferences it with !! and throws
     * NullPointerException if it was set to null.
     */
    var accountManager: IMatrixOnesAccount? = AccountManager
    /**
     * Synchronized on the object, the same monitor as the synchronized getters, so those reads
     * cannot interleave with a running init.
     */
    @Synchronized
    fun init(ctx: Context, iBridge: ICoreBridge) {
        // Keeping the application context avoids holding on to a short-lived Activity passed as
        // ctx.
        context = ctx.applicationContext
        coreBridge = iBridge
        MLog.d("MatrixOnesSdk", "start Init start")
        // The delegate receives the original ctx, not the stored application context.
        accountManager?.initAccountManagaer(ctx)
        MLog.d("MatrixOnesSdk", "start Init end")
    }

    /**
     * Both fields must be non-null; a null coreBridge fails this check even when context is set.
     */
    fun checkInit() {
        if (context == null || coreBridge == null) {
            throw RuntimeException("please call init first ")
        }
    }

    @Synchronized
    override fun getLoginUserInfo(): LoginUser? {
        checkInit()
        return accountManager!!.getLoginUserInfo()
    }

    /**
     * Not synchronized, unlike the blocking reads, so the call is forwarded without holding the
     * object's lock.
     */
    override fun getLoginUserInfoAsync(getLoginUserInfoCallback: GetLoginUserInfoCallback) {
        checkInit()
        accountManager!!.getLoginUserInfoAsync(getLoginUserInfoCallback)
    }

    @Synchronized
    override fun isLogin(): Boolean {
        checkInit()
        return accountManager!!.isLogin()
    }

    @Synchronized
    override fun getXttTokenMap(): Map<String, String?>? {
        checkInit()
        return accountManager!!.getXttTokenMap()
    }

    override fun getXttTokenMapAsync(getTokenMapCallback: GetTokenMapCallback) {
        checkInit()
        accountManager!!.getXttTokenMapAsync(getTokenMapCallback)
    }

    @Synchronized
    override fun getStoreCountry(): StoreCountry? {
        checkInit()
        return accountManager!!.getStoreCountry()
    }

    override fun getStoreCountryAsync(getStoreCountryCallback: GetStoreCountryCallback) {
        checkInit()
        accountManager!!.getStoreCountryAsync(getStoreCountryCallback)
    }

    fun gotoUserCenter() {
        try {
            val userIntent = Intent()
            // When isBDevices returns true the first package pair is used, otherwise the second;
            // every navigation method below repeats this choice.
            if (SystemUtils.isBDevices(context)) {
                userIntent.setClassName(
                    "com.quasavex.tobvrusercenter",
                    "com.quasavex.tobvrusercenter.MainActivity"
                )
            } else {
                userIntent.setClassName(
                    "com.quasavex.vrusercenter",
                    "com.quasavex.vrusercenter.MainActivity"
                )
            }
            // Android needs this flag to start an activity from a non-Activity context such as the
            // application context.
            userIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // If init has not run, context is null, so !! throws; the catch below logs the error
            // and nothing is launched.
            context!!.startActivity(userIntent)
        } catch (e: Exception) {
            MLog.e("MatrixOnesSdk", "gotoUserCenter error", e)
            e.printStackTrace()
        }
    }

    fun gotoLogin() {
        try {
            val userIntent = Intent()
            if (SystemUtils.isBDevices(context)) {
                userIntent.setClassName(
                    "com.quasavex.tobvrusercenter",
                    "com.quasavex.tobvrusercenter.OauthActivity"
                )
            } else {
                userIntent.setClassName(
                    "com.quasavex.vrusercenter",
                    "com.quasavex.vrusercenter.OauthActivity"
                )
            }
            userIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context!!.startActivity(userIntent)
        } catch (e: Exception) {
            MLog.e("MatrixOnesSdk", "gotoLogin error", e)
            e.printStackTrace()
        }
    }

    /**
     * Same target as gotoLogin(); options.toBundle() is passed as the start options, and a failure
     * is only logged through MLog, with no printStackTrace.
     */
    fun gotoLogin(options: ActivityOptions) {
        try {
            val userIntent = Intent()
            if (SystemUtils.isBDevices(context)) {
                userIntent.setClassName(
                    "com.quasavex.tobvrusercenter",
                    "com.quasavex.tobvrusercenter.OauthActivity"
                )
            } else {
                userIntent.setClassName(
                    "com.quasavex.vrusercenter",
                    "com.quasavex.vrusercenter.OauthActivity"
                )
            }
            userIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context!!.startActivity(userIntent, options.toBundle())
        } catch (e: Exception) {
            MLog.e("MatrixOnesSdk", "gotoLoginInternal error", e)
        }
    }

    /**
     * Starts from the caller's Activity, so no NEW_TASK flag is added and the user center joins
     * that activity's task; context is still read for the device check.
     */
    fun gotoUserCenter(activity: Activity) {
        try {
            val userIntent = Intent()
            if (SystemUtils.isBDevices(context)) {
                userIntent.setClassName(
                    "com.quasavex.tobvrusercenter",
                    "com.quasavex.tobvrusercenter.MainActivity"
                )
            } else {
                userIntent.setClassName(
                    "com.quasavex.vrusercenter",
                    "com.quasavex.vrusercenter.MainActivity"
                )
            }
            activity.startActivity(userIntent)
        } catch (e: Exception) {
            MLog.e("MatrixOnesSdk", "gotoUserCenter error", e)
            e.printStackTrace()
        }
    }

    fun gotoLogin(activity: Activity) {
        try {
            val userIntent = Intent()
            if (SystemUtils.isBDevices(context)) {
                userIntent.setClassName(
                    "com.quasavex.tobvrusercenter",
                    "com.quasavex.tobvrusercenter.OauthActivity"
                )
            } else {
                userIntent.setClassName(
                    "com.quasavex.vrusercenter",
                    "com.quasavex.vrusercenter.OauthActivity"
                )
            }
            activity.startActivity(userIntent)
        } catch (e: Exception) {
            MLog.e("MatrixOnesSdk", "gotoLogin error", e)
            e.printStackTrace()
        }
    }

    /**
     * This combines the Activity launch with the caller's options bundle; like gotoLogin(options),
     * it only logs failures.
     */
    fun gotoLogin(activity: Activity, options: ActivityOptions) {
        try {
            val userIntent = Intent()
            if (SystemUtils.isBDevices(context)) {
                userIntent.setClassName(
                    "com.quasavex.tobvrusercenter",
                    "com.quasavex.tobvrusercenter.OauthActivity"
                )
            } else {
                userIntent.setClassName(
                    "com.quasavex.vrusercenter",
                    "com.quasavex.vrusercenter.OauthActivity"
                )
            }
            activity.startActivity(userIntent, options.toBundle())
        } catch (e: Exception) {
            MLog.e("MatrixOnesSdk", "gotoLoginInternal error", e)
        }
    }

    /**
     * Targets the user center of this device, as gotoLogin does. It is not wrapped in try, so
     * launch errors propagate.
     */
    fun gotoLoginWithCallbackActivity(packageName: String, activityName: String) {
        val userIntent = Intent()
        if (SystemUtils.isBDevices(context)) {
            userIntent.setClassName(
                "com.quasavex.tobvrusercenter",
                "com.quasavex.tobvrusercenter.OauthActivity"
            )
        } else {
            userIntent.setClassName(
                "com.quasavex.vrusercenter",
                "com.quasavex.vrusercenter.OauthActivity"
            )
        }
        // This is a plain Intent naming the caller's component, attached under the "pendingIntent"
        // extra key; it is not a PendingIntent.
        val pendingIn = Intent()
        pendingIn.component = ComponentName(packageName, activityName)
        userIntent.putExtra("pendingIntent", pendingIn)
        userIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // With a null context this returns without launching or logging, whereas the other methods
        // throw and catch.
        if (context != null) context!!.startActivity(userIntent)
    }
}
