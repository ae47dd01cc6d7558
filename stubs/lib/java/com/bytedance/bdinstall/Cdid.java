package com.bytedance.bdinstall;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** Stand-in for the registration SDK's client-made device id: a random UUID kept for the install. */
public class Cdid {
    private static final String SP_NAME = "bdinstall_cdid";

    public static synchronized String get(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String cdid = sp.getString("cdid", null);
        if (cdid == null) {
            cdid = UUID.randomUUID().toString();
            sp.edit().putString("cdid", cdid).apply();
        }
        return cdid;
    }
}
