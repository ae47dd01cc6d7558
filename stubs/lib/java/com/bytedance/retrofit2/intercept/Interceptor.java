package com.bytedance.retrofit2.intercept;

import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.client.Request;

/** Stand-in for the vendor Retrofit's interceptor: may change the request, then proceeds. */
public interface Interceptor {
    SsResponse<?> intercept(Chain chain) throws Exception;

    interface Chain {
        Request request();

        SsResponse<?> proceed(Request request) throws Exception;
    }
}
