/*
 * Declares the account contract: one setup call, then reads of login state, the logged-in user, a
 * token map and the store country, the last three also offered with callbacks.
 */
package com.bytedance.pico.platform.sdk.core

import android.content.Context
import com.bytedance.pico.matrix.proto.LoginUser
import com.bytedance.pico.matrix.proto.StoreCountry
import com.bytedance.pico.platform.sdk.core.callback.GetLoginUserInfoCallback
import com.bytedance.pico.platform.sdk.core.callback.GetStoreCountryCallback
import com.bytedance.pico.platform.sdk.core.callback.GetTokenMapCallback

interface IMatrixOnesAccount {
    /**
     * MatrixCoreSdk overrides this with an empty body and calls its delegate's version from init
     * instead.
     */
    fun initAccountManagaer(context: Context)
    fun getLoginUserInfo(): LoginUser?
    fun getLoginUserInfoAsync(getLoginUserInfoCallback: GetLoginUserInfoCallback)
    fun isLogin(): Boolean
    /**
     * Both the map and each value may be null.
     */
    fun getXttTokenMap(): Map<String, String?>?
    fun getXttTokenMapAsync(getTokenMapCallback: GetTokenMapCallback)
    fun getStoreCountry(): StoreCountry?
    fun getStoreCountryAsync(getStoreCountryCallback: GetStoreCountryCallback)
}
