/*
 * Static helpers for the tracker: they read system properties through reflection on
 * android.os.SystemProperties, deep-copy JSON objects, and read the app id from this application's
 * manifest meta-data. For the exceptions they catch, the helpers log and fall back to null or a
 * supplied default instead of throwing.
 */
package os.teatracker;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class TeaUtil {

    public static final String TEATRACKER_CHANNEL = "mobile_os";
    public static final String TEATRACKER_APP_ID = "teatracker_app_id";

    /**
     * Returns true for any context; the argument is not read.
     */
    static boolean isTrackerGranted(Context context) {
        return true;
    }

    /**
     * Returns null when the reflective lookup or call fails.
     */
    public static String getProperty(String property) {
        String value = null;
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method m = cls.getDeclaredMethod("get", new Class[] {
                    String.class
            });
            m.setAccessible(true);
            value = (String) m.invoke(null, property);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                | InvocationTargetException e) {
            Log.e(TeaConfig.TAG, "getProperty failed!", e);
        }
        return value;
    }

    /**
     * The default is also passed to SystemProperties.getInt, so it serves both as that call's own
     * fallback and as the result when reflection fails.
     */
    public static int getPropertyInt(String property, int defaultValue) {
        int value = defaultValue;
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method m = cls.getDeclaredMethod("getInt", new Class[] {
                    String.class, int.class
            });
            m.setAccessible(true);
            value = (int) m.invoke(null, property, defaultValue);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                | InvocationTargetException e) {
            Log.e(TeaConfig.TAG, "getPropertyInt failed!", e);
        }
        return value;
    }

    public static boolean isSystemDebuggable() {
        // With a default of 0, an unset or unreadable property counts as not debuggable.
        return getPropertyInt("ro.debuggable", 0) == 1; // 0:disable; 1:enable
    }

    /**
     * Produces an independent copy by serializing to a string and parsing it back; returns null
     * for null input or a parse failure, and logs the object itself only when DEBUG is set.
     */
    static JSONObject copy(JSONObject obj) {
        if (obj != null) {
            try {
                return new JSONObject(obj.toString());
            } catch (JSONException e) {
                Log.e(TeaConfig.TAG, "Failed to copy Tea json obj"
                        + (TeaConfig.DEBUG ? " from " + obj : "."));
            }
        }
        return null;
    }

    public static String getAppId(Context context) {
        String app_id = null;
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // A string value is tried first; when it is empty or absent, the same key is read as
            // an int, so a numeric value such as 12345 yields "12345" while 0 is treated as no id.
            if (info.applicationInfo.metaData != null) {
                if (info.applicationInfo.metaData.containsKey(TEATRACKER_APP_ID)) {
                    app_id = info.applicationInfo.metaData
                            .getString(TEATRACKER_APP_ID);
                    if (TextUtils.isEmpty(app_id)) {
                        int id = info.applicationInfo.metaData.getInt(
                                TEATRACKER_APP_ID, 0);
                        if (id != 0) {
                            app_id = String.valueOf(id);
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The app id is then returned as null.
            Log.e(TeaConfig.TAG, "get package info error!", e);
        }
        return app_id;
    }
}
