package com.bytedance.frameworks.baselib.network.http;

import java.util.Map;

/** Stand-in for the network stack's parameter hooks. */
public class NetworkParams {
    public interface ApiProcessHook<T> {
        String addRequestVertifyParams(String url, boolean isApi, Object... extra);

        Map<String, String> getCommonParamsByLevel(int level);

        void onTryInit();

        void putCommonParams(Map<String, String> params, boolean isApi);

        String addCommonParams(String url, boolean isApi);

        void handleApiOk(String url, long recvTotalBytes, T info);

        void handleApiError(String url, Throwable throwable, long recvTotalBytes, T info);
    }
}
