package com.bytedance.ttnet.utils;

import com.bytedance.retrofit2.Retrofit;
import com.bytedance.retrofit2.intercept.Interceptor;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;

/**
 * Stand-in for the network stack's Retrofit factory; the requests are made by OkHttp.
 * Hosts: the app's servers are "*.example" and are never called. The system property
 * {@value #HOST_OVERRIDE} (e.g. "http://127.0.0.1:8080") replaces scheme, host and port of every
 * URL whose host ends in ".example" (path and query stay); without it such a request fails unsent.
 */
public class RetrofitUtils {
    public static final String HOST_OVERRIDE = "ttnet.host.override";

    public static Retrofit createSsRetrofit(String baseUrl, List<Interceptor> interceptors, Object converterFactory) {
        return new Retrofit(baseUrl, interceptors);
    }

    public static HttpUrl resolveUrl(String url) throws IOException {
        HttpUrl httpUrl = HttpUrl.get(url);
        if (!httpUrl.host().endsWith(".example")) {
            return httpUrl;
        }
        String override = System.getProperty(HOST_OVERRIDE);
        if (override == null) {
            throw new IOException("not sent: " + url + " (set -D" + HOST_OVERRIDE + ")");
        }
        HttpUrl to = HttpUrl.get(override);
        return httpUrl.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
    }
}
