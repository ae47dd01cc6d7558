/*
 * Declares the host-side bridge the core SDK calls into: login-state events, monitoring events,
 * logging, and queries for the host app's channel, id and version.
 */
package com.bytedance.pico.platform.sdk.core.callback

import com.bytedance.pico.matrix.proto.LoginUser
import org.json.JSONObject

interface ICoreBridge {
    fun onLogin(userInfo: LoginUser)
    fun onLogout()
    fun onUpdate(userInfo: LoginUser)
    fun onCancelLogin()
    // used for monitor
    fun onMonitor(event: String, params: JSONObject)
    fun loge(tag: String, msg: String, tr: Throwable?)
    fun logd(tag: String, msg: String, tr: Throwable?)
    fun isLocalTest(): Boolean
    fun channel(): String
    fun appId(): String
    fun appVersionCode(): String
}
