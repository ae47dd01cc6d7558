package com.bytedance.bdinstall.util;

import android.content.Context;
import android.os.Build;

import com.bytedance.bdinstall.InstallOptions;

/** Stand-in for the registration SDK's device facts: the serial number. */
public class ApiUtil {
    /** Needs a privileged permission; without it the public Build.SERIAL ("unknown" on new Android). */
    public static String getSerialNumber(Context context, InstallOptions options) {
        try {
            return Build.getSerial();
        } catch (SecurityException e) {
            return Build.SERIAL;
        }
    }
}
