package com.prilevik.configclientlibrary;

import android.util.Log;

/**
 * Log calls of the configuration client, under one tag.
 */
class LogUtils {
    private static final String TAG = "ConfigClient";

    static void d(String msg) {
        Log.d(TAG, msg);
    }

    static void w(String msg) {
        Log.w(TAG, msg);
    }
}
