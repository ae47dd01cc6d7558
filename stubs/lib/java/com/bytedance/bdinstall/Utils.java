package com.bytedance.bdinstall;

import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the registration SDK's JSON helpers. */
public class Utils {
    public static void copy(JSONObject dst, JSONObject src) {
        Iterator<String> keys = src.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                dst.put(key, src.opt(key));
            } catch (JSONException e) {
                DrLog.ysnp(e);
            }
        }
    }

    public static void putStringIfNotEmpty(JSONObject json, String key, String value) throws JSONException {
        if (!TextUtils.isEmpty(value)) {
            json.put(key, value);
        }
    }
}
