/*
 * Reads device properties by reflection on the hidden android.os.SystemProperties class, returning
 * the caller's default on any failure, and wraps Settings.Global reads and writes through the
 * context's content resolver. The model and product-name getters give an empty string when
 * unavailable; the VR shell check looks for its display in the ON state.
 */
package com.prilevik.common;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * System properties, Settings.Global values and locale of the device.
 */
public class CommonUtils {
    private static final String TAG = "CommonUtils";

    public static String getSystemProperties(String key, String defValue) {
        try {
            // Reflection is needed because SystemProperties is not public API; a missing class or
            // method, or a call that throws, is logged and yields defValue.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, defValue);
        } catch (Exception e) {
            Log.e(TAG, "getSystemProperties " + key, e);
            return defValue;
        }
    }

    public static int getSystemProperties(String key, int defValue) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method getInt = c.getMethod("getInt", String.class, int.class);
            return (int) getInt.invoke(null, key, defValue);
        } catch (Exception e) {
            Log.e(TAG, "getSystemProperties " + key, e);
            return defValue;
        }
    }

    public static String getModelV2() {
        return getSystemProperties("ro.product.model", "");
    }

    public static String getInternalProductName() {
        return getSystemProperties("ro.product.name", "");
    }

    /**
     * The VR shell shows 2D apps on its virtual display; it is in the foreground while that display is on.
     */
    public static boolean vrshellIsForeground(Context context) {
        Display display = DisplayUtils.getVRShellDisplay(context);
        return display != null && display.getState() == Display.STATE_ON;
    }

    /**
     * Upper-case country of the device's locale, e.g. "US"; empty when the locale has none.
     */
    public static String getCountryCode(Context context) {
        // Only the first locale of the configuration counts; ROOT casing avoids locale-specific
        // rules such as the Turkish dotless i.
        return context.getResources().getConfiguration().getLocales().get(0).getCountry().toUpperCase(Locale.ROOT);
    }

    public static String getLanguage() {
        return Locale.getDefault().toLanguageTag();
    }

    public static String getSettingsGlobal(Context context, String key) {
        return Settings.Global.getString(context.getContentResolver(), key);
    }

    public static int getSettingsGlobal(Context context, String key, int defValue) {
        // Returns defValue when the key is missing or holds a non-integer.
        return Settings.Global.getInt(context.getContentResolver(), key, defValue);
    }

    public static void putSettingsGlobal(Context context, String key, String value) {
        // Writing Settings.Global needs the WRITE_SECURE_SETTINGS permission; without it the
        // platform throws SecurityException.
        Settings.Global.putString(context.getContentResolver(), key, value);
    }

    public static void putSettingsGlobal(Context context, String key, int value) {
        Settings.Global.putInt(context.getContentResolver(), key, value);
    }
}
