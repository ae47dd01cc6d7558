/*
 * Reads server URLs and the device serial number from content providers through static methods.
 * init must run first: GetSnFromDB uses mContext, and the other provider calls use
 * contentResolver, so calling them before init throws NullPointerException. GetInfoFromDB is the
 * one reader behind all the URL getters, and a URI path suffix selects which setting it reads.
 * getSNCode resolves the serial number from the ro.serialno property first, then from the
 * provider, and generates a new one last. When the property is empty, it writes the result back
 * through PutSnInDB.
 */
package com.quasavex.initserver.jar;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Random;

public class InitServer {
    public static Context mContext;
    private static final String TAG = "initServerJar";
    public static ContentResolver contentResolver;

    public static void init(Context context) {
        mContext = context;
        contentResolver = context.getContentResolver();
    }

    /**
     * If the provider returns several rows, each one overwrites sn_code, so the last row wins. A
     * null cursor or zero rows returns "".
     */
    public static String GetSnFromDB() {

        String sn_code = "";
        Uri uri = Uri.parse("content://com.quasavex.initserver.sncode/sn_code");
        ContentResolver resolver = mContext.getContentResolver();
        //检索uri对象
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor != null) {
            //moveToNext,防止越界
            while (cursor.moveToNext()) {
                sn_code = cursor.getString(cursor.getColumnIndex("sn_code"));
            }
            cursor.close();
        }

        return sn_code;
    }

    /**
     * Without keys, the settingUrl of every row is joined with no separator. With keys, each row
     * becomes "settingName=X\nsettingUrl=Y\n\n". A null settingUrl is appended as the text "null".
     * A null cursor or zero rows gives "".
     */
    private static String GetInfoFromDB(Uri uriName, Boolean isPrintKey) {

        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append("");
        //检索uri对象
        Cursor cursor = contentResolver.query(uriName, null, null, null, null);
        if (cursor != null) {
            cursor.getCount();

            //moveToNext,防止越界
            while (cursor.moveToNext()) {
                if (isPrintKey) {
                    String settingName = cursor.getString(cursor.getColumnIndex("settingName"));
                    strBuffer.append("settingName=" + settingName);
                    strBuffer.append("\n");
                }

                String settingUrl = cursor.getString(cursor.getColumnIndex("settingUrl"));
                if (isPrintKey) {
                    strBuffer.append("settingUrl=");
                }

                strBuffer.append(settingUrl);

                if (isPrintKey) {
                    strBuffer.append("\n");
                    strBuffer.append("\n");
                }

                strBuffer.append("");
            }

            cursor.close();

            return new String(strBuffer);
        }

        return "";
    }

    private static String GetInfoFromDB(Uri uriName) {
        return GetInfoFromDB(uriName, false);
    }

    public static String GetAllInfoFromDB() {
        Uri uriName = Uri.parse("content://com.quasavex.initserver.serverSetting/server_setting");
        return GetInfoFromDB(uriName, true);
    }

    public static String GetPMSInfoFromDB() {
        Uri uriName = Uri.parse("content://com.quasavex.initserver.serverSetting/server_setting/PMS");
        return GetInfoFromDB(uriName);
    }

    public static String GetPUCInfoFromDB() {
        Uri uriName = Uri.parse("content://com.quasavex.initserver.serverSetting/server_setting/PUC");
        return GetInfoFromDB(uriName);
    }

    /**
     * A null or empty suffix returns null here, while the two-argument overload returns "". A
     * suffix of "PMS" builds the same URI that GetPMSInfoFromDB uses.
     */
    public static String GetUrlWithSuffix(String suffix) {

        if (TextUtils.isEmpty(suffix)) {
            return null;
        }

        String suffixStr = "content://com.quasavex.initserver.serverSetting/server_setting/" + suffix;
        Uri uriName = Uri.parse(suffixStr);
        return GetInfoFromDB(uriName);
    }

    /**
     * First tries the path "<applicationName>-<suffix>". For example, applicationName "store" with
     * suffix "PMS" queries ".../server_setting/store-PMS". If that yields "", it falls back to the
     * plain ".../server_setting/PMS".
     */
    public static String GetUrlWithSuffix(String applicationName, String suffix) {

        if (TextUtils.isEmpty(suffix)) {
            return "";
        }

        if (TextUtils.isEmpty(applicationName)) {
            return GetUrlWithSuffix(suffix);
        }

        String suffixStr = "content://com.quasavex.initserver.serverSetting/server_setting/" + applicationName + "-" + suffix;
        Uri uriName = Uri.parse(suffixStr);
        String url = GetInfoFromDB(uriName);
        if (TextUtils.isEmpty(url)) {
            String suffixStr_withoutAPP = "content://com.quasavex.initserver.serverSetting/server_setting/" + suffix;
            Uri uriName_withoutAPP = Uri.parse(suffixStr_withoutAPP);
            url = GetInfoFromDB(uriName_withoutAPP);
        }

        return url;
    }

    /**
     * A non-empty ro.serialno is returned as it is and never written to the provider. Otherwise
     * the value comes from the provider or is generated, and it is then stored again through
     * PutSnInDB, even when it was just read from the provider.
     */
    public static String getSNCode() {
        String sn_code =

                getProperty("ro.serialno", "");

        if (TextUtils.isEmpty(sn_code)) {
            sn_code = GetSnFromDB();
            if (TextUtils.isEmpty(sn_code)) {
                sn_code = "JD";

                String timestamp = String.valueOf(System.currentTimeMillis());
                // A generated code is "JD", then the last 9 digits of the millisecond clock, then
                // 6 random digits, for 17 characters in all. For example, a clock of 1234567890123
                // contributes "567890123".
                sn_code += timestamp.substring(timestamp.length() - 9);

                for (int i = 0; i < 6; i++) {
                    Random random = new Random();
                    int number = random.nextInt(10);
                    sn_code += String.valueOf(number);
                }
            }
            PutSnInDB(sn_code);
        }

        return sn_code;
    }

    /**
     * Calls the hidden android.os.SystemProperties.get(String, String) through reflection. Any
     * reflection failure is printed and the default is returned, and a null result would become
     * the string "null".
     */
    private static String getProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            Object retVal = get.invoke(null, key, defaultValue);
            value = String.valueOf(retVal);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * The delete has no selection and runs before the insert, so the new code replaces earlier
     * rows instead of adding to them. GetSnFromDB would otherwise scan all those rows and keep the
     * last one.
     */
    private static void PutSnInDB(String sn_code) {
        Uri uriName = Uri.parse("content://com.quasavex.initserver.sncode/sn_code");
        contentResolver.delete(uriName, null, null);

        // The cast keeps only the low 32 bits of the millisecond clock, so the stored time_stamp
        // wraps and can be negative.
        int timeStamp = (int) System.currentTimeMillis();
        ContentValues ct = new ContentValues();
        ct.put("sn_code", sn_code);
        ct.put("time_stamp", timeStamp);
        contentResolver.insert(uriName, ct);
    }
}
