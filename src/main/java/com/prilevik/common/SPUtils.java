package com.prilevik.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences (tab, sort, style and store cache keys).
 */
public class SPUtils {
    private static final String SP_NAME = "app_manager";
    private static volatile SPUtils sInstance;
    private final Context mApp;
    private final SharedPreferences mSp;

    private SPUtils(Context context) {
        mApp = context.getApplicationContext();
        mSp = mApp.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** One instance per application object (one per process on a device). */
    public static SPUtils getInstance(Context context) {
        if (sInstance == null || sInstance.mApp != context.getApplicationContext()) {
            synchronized (SPUtils.class) {
                if (sInstance == null || sInstance.mApp != context.getApplicationContext()) {
                    sInstance = new SPUtils(context);
                }
            }
        }
        return sInstance;
    }

    public String getString(String key, String defValue) {
        return mSp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mSp.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mSp.edit().putInt(key, value).apply();
    }
}
