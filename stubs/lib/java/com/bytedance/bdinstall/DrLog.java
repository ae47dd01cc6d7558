package com.bytedance.bdinstall;

import android.util.Log;

/** Stand-in for the registration SDK's logger: writes to logcat. */
public class DrLog {
    private static final String TAG = "BDInstall";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    /** Something that should not happen. */
    public static void ysnp(Throwable t) {
        Log.e(TAG, "unexpected", t);
    }
}
