/*
 * Sends the app-list request over TTNet and returns the raw response body. The first access to the
 * object runs its init block, which sets TTNet up once. getUserAssetInfo then takes a URL from
 * getUrl, a JSON body from getRequestBody and headers from getHeaders, and posts them through a
 * Retrofit client that carries NetHeadersInterceptor. The debug BOE switch in
 * SettingConfig.instance steers both the URL and the env headers, and the login token from
 * MatrixCoreSdk goes into both the body and the headers.
 */
package com.prilevik.appmanager.okhttp

import android.app.Application
import android.util.Log
import com.bytedance.pico.matrix.proto.LoginUser
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.intercept.Interceptor
import com.bytedance.ttnet.TTNetInit
import com.bytedance.ttnet.config.SDKConfig
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import com.bytedance.pico.platform.sdk.core.MatrixCoreSdk
import com.prilevik.app.res.utils.Feature
import com.prilevik.app.res.utils.LogUtils
import com.prilevik.appmanager.AppApplication
import com.prilevik.appmanager.BuildConfig
import com.prilevik.appmanager.settings.SettingConfig
import com.prilevik.common.CommonUtils
import com.prilevik.pui.ttnet.ApiProcessHook
import com.prilevik.pui.ttnet.CronetDependencyAdapter
import com.prilevik.pui.ttnet.NetWorkApi
import com.prilevik.pui.ttnet.TTNetDependencyAdapter
import okhttp3.MediaType
import okhttp3.RequestBody
import java.util.HashMap
import java.util.Locale

object HttpsUtils {
    const val TAG = "HttpUtils"

    /**
     * Runs once, on first access to HttpsUtils, so TTNet is ready before any request is built.
     */
    init {
        initTTNet(AppApplication.instance)
    }

    /**
     * 初始化 TTNet
     */
    private fun initTTNet(application: Application) {
        // A failure here is only logged, and requests are still attempted afterwards.
        try {
            SDKConfig.disableRegisterSdk()
            CronetDependencyAdapter.inject("2.2.0", "200200014")
            TTNetInit.setTTNetDepend(TTNetDependencyAdapter(application))
            TTNetInit.tryInitTTNet(application, application, ApiProcessHook(), null, null, false, false)
            TTNetInit.preInitCronetKernel()
        } catch (e: Throwable) {
            Log.e(TAG, "doInit error ", e)
        }
    }

    /**
     * 调用资产接口
     */
    @JvmStatic
    fun getUserAssetInfo(toB: Boolean): String {
        // A new Retrofit client is made for each call with NetHeadersInterceptor, so every request
        // gets the youth-mode header on top of the headers from getHeaders.
        val interceptors: MutableList<Interceptor> = ArrayList()
        interceptors.add(NetHeadersInterceptor())
        val url = getUrl(toB)
        val retrofit = RetrofitUtils.createSsRetrofit(url, interceptors, null)
        val netWorkApi = retrofit.create(NetWorkApi::class.java)
        val requestBodyJson: RequestBody = RequestBody.create(
            MediaType.parse("application/json"),
            getRequestBody(toB)
        )
        val headers = getHeaders()
        val call = netWorkApi.postCall(requestBodyJson, headers)
        // Blocks until the response arrives. Any Throwable, including a null call hitting !!,
        // yields an empty string instead of being thrown. The call is cancelled in finally whether
        // or not it succeeded.
        return try {
            val response = call!!.execute()
            val resResult = response.body()
            Log.i(TAG, "INFO:${BuildConfig.DEBUG}, ${getLogId(toB, response.headers())}, $url")
            resResult
        } catch (t: Throwable) {
            Log.e(TAG, "failed reason: ${t.cause}${t.message}")
            ""
        }  finally {
            call?.cancel()
        }
    }

    /**
     * Chooses one of eight URLs. toB picks the store-b path, the test hosts are used only when the
     * build is DEBUG and BOE is checked, and isOversea picks the region. For example, a release
     * build with BOE checked and isOversea false still gets the domestic production URL.
     */
    private fun getUrl(toB: Boolean) = if (toB) {
        if (BuildConfig.DEBUG && SettingConfig.instance.isBOE) {
            if (BuildConfig.isOversea) {
                //海外boe
                "https://store-b-test-intl.example/api/app_library/v1/app/list"
            } else {
                //国内boe
                "https://store-b-test.example/api/app_library/v1/app/list"
            }
        } else {
            if (BuildConfig.isOversea) {
                //海外线上
                "https://store-b-us.example/api/app_library/v1/app/list"
            } else {
                //国内线上
                "https://store-b-cn.example/api/app_library/v1/app/list"
            }
        }
    } else {
        if (BuildConfig.DEBUG && SettingConfig.instance.isBOE) {
            if (BuildConfig.isOversea) {
                //海外boe
                "https://user-test-intl.example/api/store/app/list"
            } else {
                //国内boe
                "https://user-test.example/api/store/app/list"
            }
        } else {
            if (BuildConfig.isOversea) {
                //海外线上
                "https://user-us.example/api/store/app/list"
            } else {
                //国内线上
                "https://user.example/api/store/app/list"
            }
        }
    }

    /**
     * 根据toB构建userId,language,deviceName等请求参数
     */
    private fun getRequestBody(toB: Boolean): String {
        // Throws a NullPointerException if the SDK returns no logged-in user.
        val loginInfo: LoginUser = MatrixCoreSdk.getLoginUserInfo()!!
        val jsonPost = JsonObject()
        if (toB) {
            // For toB the userId is sent as a JSON number when it converts to a Long, so "12345"
            // becomes 12345. If the conversion throws, the value is logged and sent unchanged.
            try {
                jsonPost.addProperty("userId", loginInfo.userId.toLong())
            } catch (t: Throwable) {
                LogUtils.e(TAG, "RequestBody", t)
                jsonPost.addProperty("userId", loginInfo.userId)
            }
        } else {
            jsonPost.addProperty("userId", loginInfo.userId)
        }
        jsonPost.addProperty("language", CommonUtils.getLanguage())
        jsonPost.addProperty("deviceName", CommonUtils.getModelV2())
        jsonPost.addProperty("inclDevPreview", Feature.isSupportReleaseChannel(AppApplication.instance))
        // If the token map has no such entry, Gson stores a JSON null for this field.
        jsonPost.addProperty("X-Tt-Token", MatrixCoreSdk.getXttTokenMap()!!["X-Tt-Token"])
        return jsonPost.toString()
    }

    /**
     * 设置请求头
     */
    @JvmStatic
    fun getHeaders(): HashMap<String, String> {
        val header = HashMap<String, String>()
        // 当前是 BOE 环境时需要增加 BOE Test 相关设置
        if (BuildConfig.DEBUG) {
            if (SettingConfig.instance.isBOE) {
                // BOE 环境
                header["x-tt-env"] = "boe_bstore"
                // 标识使用 BOE
                header["x-use-boe"] = "1"
            } else if (SettingConfig.instance.PPE.isNotEmpty()) {
                // PPE 环境
                header["x-tt-env"] = "ppe_dev_build"
                // 标识使用 PPE
                header["x-use-ppe"] = "1"
            }
        }
        header["sdk-version"] = "2"
        // A missing token becomes the literal string "null" through toString, while a null map
        // throws.
        header["X-Tt-Token"] = MatrixCoreSdk.getXttTokenMap()!!["X-Tt-Token"].toString()
        header["Content-Type"] = "application/json"
        return header
    }

    /**
     * Returns the first x-tt-logid header value, matched case-insensitively, for the log line.
     * Without one it returns "toB" or "toC", so the log still shows which endpoint was called.
     */
    private fun getLogId(toB: Boolean, headers: List<Header>): String {
        headers.forEach { header ->
            if (header.name?.lowercase(Locale.ROOT) == "x-tt-logid") {
                return header.value
            }
        }
        return if (toB) "toB" else "toC"
    }
}
