package com.bytedance.pico.platform.sdk.core.callback

import com.bytedance.pico.matrix.proto.LoginUser

/**
 * Receives the logged-in user info
 *
 */
interface GetLoginUserInfoCallback {
    /**
     * called with the logged-in user info
     *
     * @param loginUser the logined user
     */
    fun onResult(loginUser: LoginUser?)
}
