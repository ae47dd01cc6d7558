package com.bytedance.ttnet;

import android.app.Application;
import android.content.Context;

import com.bytedance.frameworks.baselib.network.http.NetworkParams;

/**
 * Stand-in for the network stack's start-up. Requests go through OkHttp (see RetrofitUtils), so
 * there is no native kernel to start: init only keeps the app's depend and lets the hook know.
 */
public class TTNetInit {
    private static ITTNetDepend sDepend;

    public static void setTTNetDepend(ITTNetDepend depend) {
        sDepend = depend;
    }

    public static void tryInitTTNet(Context context, Application application,
                                    NetworkParams.ApiProcessHook<?> apiProcessHook, Object otherHook,
                                    Object otherParams, boolean option1, boolean option2) {
        apiProcessHook.onTryInit();
    }

    /** OkHttp needs no warm-up. */
    public static void preInitCronetKernel() {
    }
}
