package com.prilevik.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences (tab, sort, style and store cache keys).
 */
public class SPUtils {
    private static final String SP_NAME = "app_manager";
    private final SharedPreferences mSp;

    private SPUtils(Context context) {
        mSp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The context caches its SharedPreferences, so a wrapper per call is cheap and always reads
     * the preferences of the application that runs now.
     */
    public static SPUtils getInstance(Context context) {
        return new SPUtils(context);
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
