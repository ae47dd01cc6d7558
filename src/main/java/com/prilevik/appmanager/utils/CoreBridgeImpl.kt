/*
 * Supplies the platform SDK's core bridge with fixed app identity values, a debug flag and log
 * forwarding. On logout it clears the stored app info, while the login, cancel, update and
 * monitoring callbacks do nothing.
 */
package com.prilevik.appmanager.utils

import com.bytedance.pico.matrix.proto.LoginUser
import com.bytedance.pico.platform.sdk.core.callback.ICoreBridge
import com.prilevik.app.res.utils.LogUtils
import com.prilevik.appmanager.AppApplication
import com.prilevik.appmanager.BuildConfig
import com.prilevik.common.SPUtils
import org.json.JSONObject

class CoreBridgeImpl : ICoreBridge {
    override fun onLogin(userInfo: LoginUser) {
    }

    override fun onCancelLogin() {
    }

    override fun appId(): String {
        return "YOUR_APP_ID"
    }

    override fun appVersionCode(): String {
        return "200200014"
    }

    override fun channel(): String {
        return "i18n"
    }

    /**
     * Local-test mode follows the build type, so debug builds report true.
     */
    override fun isLocalTest(): Boolean {
        return BuildConfig.DEBUG
    }

    override fun logd(tag: String, msg: String, tr: Throwable?) {
        LogUtils.d(tag, msg, tr)
    }

    override fun loge(tag: String, msg: String, tr: Throwable?) {
        LogUtils.e(tag, msg, tr)
    }

    override fun onLogout() {
        // Overwrites the stored app info with an empty string when the user logs out.
        SPUtils.getInstance(AppApplication.instance).putString("store_app_info", "")
    }

    override fun onUpdate(userInfo: LoginUser) {
    }

    override fun onMonitor(event: String, params: JSONObject) {
    }

}
