/*
 * Implements the network library's API process hook for HttpRequestInfo requests as a
 * pass-through: URLs come back unchanged, no common parameters are supplied, and the request
 * outcome callbacks do nothing. Only init attempts are logged, at debug level.
 */
package com.prilevik.pui.ttnet;

import com.bytedance.common.utility.Logger;
import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.bytedance.ttnet.http.HttpRequestInfo;

import java.util.Map;

public class ApiProcessHook implements  NetworkParams.ApiProcessHook<HttpRequestInfo> {

    private static final String TAG = "ApiProcessHook";

    @Override
    public String addRequestVertifyParams(String url, boolean isApi, Object... args) {
        // Returns the URL as given, so no verification parameters are appended.
        return url;
    }

    @Override
    public Map<String, String> getCommonParamsByLevel(int level) {
        // Returns null for every level rather than an empty map.
        return null;
    }

    @Override
    public void onTryInit()
    {
       Logger.d(TAG, "onTryInit");
    }

    @Override
    public void putCommonParams(Map<String, String> params, boolean postBody) {

    }

    @Override
    public String addCommonParams(String url, boolean postBody) {
        return url;
    }

    @Deprecated
    @Override
    public void handleApiOk(String url, long recvTotalBytes, HttpRequestInfo info) {

    }

    @Deprecated
    @Override
    public void handleApiError(String url, Throwable throwable, long stat_total_bytes, HttpRequestInfo requestInfo) {

    }

}
