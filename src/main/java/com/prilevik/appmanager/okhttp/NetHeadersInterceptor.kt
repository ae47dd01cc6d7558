/*
 * Adds a youth-mode header to every request in the TTNet interceptor chain, set to "true" or
 * "false" from the parental-control state, and keeps the request's own headers.
 */
package com.prilevik.appmanager.okhttp

import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.intercept.Interceptor
import com.prilevik.appmanager.utils.Utils

class NetHeadersInterceptor : Interceptor {
    @Throws(Exception::class)
    override fun intercept(chain: Interceptor.Chain): SsResponse<*> {
        val request = chain.request()
        val builder = request.newBuilder()

        val youthMode = Utils.isParentalCtrlEnabled()
        val youthModeHeader = Header("pico-youth-mode", youthMode.toString())

        //添加公共的Header
        val combineHeaders = ArrayList<Header>()
        // builder.headers replaces the whole list, so the originals are copied first. A youth-mode
        // header already on the request would stay alongside the new one.
        combineHeaders.addAll(request.headers)
        combineHeaders.add(youthModeHeader)

        //替换掉原来的Header，现在已经包含了原有的Header和新添加的Header
        builder.headers(combineHeaders)
        return chain.proceed(builder.build())
    }
}
