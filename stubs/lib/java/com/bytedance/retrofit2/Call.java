package com.bytedance.retrofit2;

/** Stand-in for the vendor Retrofit's call: one blocking request. */
public interface Call<T> {
    SsResponse<T> execute() throws Exception;

    void cancel();
}
