package com.bytedance.common.utility;

import android.util.Log;

/** Stand-in for the vendor logger: writes to logcat. */
public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
