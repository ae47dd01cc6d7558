/*
 * Toggles whether an installed package is enabled by asking the package manager to mark it
 * user-disabled or to restore its default state, doing the work on a new thread for each call.
 */
package com.prilevik.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {
    /**
     * 隐藏应用
     */
    public static void disablePackage(final Context context, final String packageName, int flags) {

        // The method returns before the setting is applied, and an exception thrown inside the
        // thread never reaches the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PackageManager pm = context.getPackageManager();
                pm.setApplicationEnabledSetting(packageName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, flags);
            }
        }).start();

    }

    /**
     * 显示应用
     */
    public static void enablePackage(final Context context, final String packageName, int flags) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PackageManager pm = context.getPackageManager();
                // COMPONENT_ENABLED_STATE_DEFAULT restores the state declared in the manifest
                // rather than forcing the package enabled.
                pm.setApplicationEnabledSetting(packageName, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, flags);
            }
        }).start();
    }
}
