package com.bytedance.retrofit2;

import com.bytedance.retrofit2.client.Header;

import java.util.List;

/** Stand-in for the vendor Retrofit's response: the converted body and the response headers. */
public class SsResponse<T> {
    private final T mBody;
    private final List<Header> mHeaders;

    public SsResponse(T body, List<Header> headers) {
        mBody = body;
        mHeaders = headers;
    }

    public T body() {
        return mBody;
    }

    public List<Header> headers() {
        return mHeaders;
    }
}
