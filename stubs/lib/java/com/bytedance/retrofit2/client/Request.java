package com.bytedance.retrofit2.client;

import java.util.List;

import okhttp3.RequestBody;

/** Stand-in for the vendor Retrofit's request as interceptors see it: a POST of a body. */
public class Request {
    private final String mUrl;
    private final List<Header> mHeaders;
    private final RequestBody mBody;

    public Request(String url, List<Header> headers, RequestBody body) {
        mUrl = url;
        mHeaders = headers;
        mBody = body;
    }

    public String getUrl() {
        return mUrl;
    }

    public List<Header> getHeaders() {
        return mHeaders;
    }

    public RequestBody getBody() {
        return mBody;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public static class Builder {
        private final Request mFrom;
        private List<Header> mHeaders;

        Builder(Request from) {
            mFrom = from;
            mHeaders = from.mHeaders;
        }

        public Builder headers(List<Header> headers) {
            mHeaders = headers;
            return this;
        }

        public Request build() {
            return new Request(mFrom.mUrl, mHeaders, mFrom.mBody);
        }
    }
}
