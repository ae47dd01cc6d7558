package com.bytedance.retrofit2;

import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Request;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.HeaderMap;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.ttnet.utils.RetrofitUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for the vendor Retrofit: create() makes an API interface whose @POST methods run the
 * interceptors, then POST the @Body with OkHttp and give the body text back as a String.
 */
public class Retrofit {
    private static final OkHttpClient sClient = new OkHttpClient();
    private final String mBaseUrl;
    private final List<Interceptor> mInterceptors;

    public Retrofit(String baseUrl, List<Interceptor> interceptors) {
        mBaseUrl = baseUrl;
        mInterceptors = interceptors;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> newCall(method, args));
    }

    private Call<String> newCall(Method method, Object[] args) {
        POST post = method.getAnnotation(POST.class);
        if (post == null) {
            // Any method without @POST ends here, and so do toString, equals and hashCode called
            // on the proxy; Retrofit itself answers those Object methods without a request and
            // also accepts its other HTTP method annotations.
            throw new UnsupportedOperationException("not a @POST method: " + method);
        }
        // The path is taken below the base URL as given, so "/" posts to the base URL itself.
        String url = mBaseUrl + (post.value().equals("/") ? "" : post.value());
        RequestBody body = null;
        List<Header> headers = new ArrayList<>();
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation a : annotations[i]) {
                if (a instanceof Body) {
                    body = (RequestBody) args[i];
                } else if (a instanceof HeaderMap) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) args[i]).entrySet()) {
                        headers.add(new Header(String.valueOf(e.getKey()), String.valueOf(e.getValue())));
                    }
                }
            }
        }
        return new PostCall(new Request(url, headers, body));
    }

    private class PostCall implements Call<String> {
        private final Request mRequest;
        private volatile okhttp3.Call mOkCall;

        PostCall(Request request) {
            mRequest = request;
        }

        @SuppressWarnings("unchecked")
        @Override
        public SsResponse<String> execute() throws Exception {
            return (SsResponse<String>) new Chain(0, mRequest).proceed(mRequest);
        }

        @Override
        public void cancel() {
            if (mOkCall != null) {
                mOkCall.cancel();
            }
        }

        private SsResponse<String> post(Request request) throws IOException {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                    .url(RetrofitUtils.resolveUrl(request.getUrl()))
                    .post(request.getBody());
            for (Header h : request.getHeaders()) {
                builder.addHeader(h.getName(), h.getValue());
            }
            mOkCall = sClient.newCall(builder.build());
            try (Response response = mOkCall.execute()) {
                if (!response.isSuccessful()) {
                    // A status outside 2xx throws here, whereas Retrofit's execute returns such a
                    // response with its error body and leaves the check to the caller.
                    throw new IOException("HTTP " + response.code() + " from " + response.request().url());
                }
                List<Header> headers = new ArrayList<>();
                for (int i = 0; i < response.headers().size(); i++) {
                    headers.add(new Header(response.headers().name(i), response.headers().value(i)));
                }
                return new SsResponse<>(response.body().string(), headers);
            }
        }

        private class Chain implements Interceptor.Chain {
            private final int mIndex;
            private final Request mChainRequest;

            Chain(int index, Request request) {
                mIndex = index;
                mChainRequest = request;
            }

            @Override
            public Request request() {
                return mChainRequest;
            }

            @Override
            public SsResponse<?> proceed(Request request) throws Exception {
                if (mIndex < mInterceptors.size()) {
                    return mInterceptors.get(mIndex).intercept(new Chain(mIndex + 1, request));
                }
                return post(request);
            }
        }
    }
}
