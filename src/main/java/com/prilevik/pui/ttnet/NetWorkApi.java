/*
 * Declares one retrofit-style POST to the root path "/", sending the given body and headers and
 * returning the response as a String.
 */
package com.prilevik.pui.ttnet;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.HeaderMap;
import com.bytedance.retrofit2.http.POST;

import java.util.Map;

import okhttp3.RequestBody;

public interface NetWorkApi {
    @POST("/")
    Call<String> postCall(@Body RequestBody body, @HeaderMap Map<String, String> headers);
}
