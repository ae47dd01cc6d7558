/*
 * Installs one process-wide handler that logs the crash with thread and package name, then
 * delegates to the handler that was installed before it, so normal crash handling still happens.
 */
package com.prilevik.configclientlibrary;

import android.content.Context;
import android.util.Log;

/**
 * Logs an uncaught exception of the process, then hands it on to the handler that was set before.
 */
class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "ConfigClient";
    private static final CrashHandler sInstance = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    static CrashHandler getInstance() {
        return sInstance;
    }

    synchronized void init(Context context) {
        // A second init returns early, so the handler never captures itself as mDefaultHandler and
        // cannot call itself in a loop.
        if (mContext != null) {
            return;
        }
        mContext = context;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.e(TAG, "uncaught exception in " + t.getName() + " of " + mContext.getPackageName(), e);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(t, e);
        }
    }
}
