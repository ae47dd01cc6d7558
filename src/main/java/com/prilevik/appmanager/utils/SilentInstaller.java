/*
 * Uninstalls a package by calling PackageManager's hidden deletePackage(String,
 * IPackageDeleteObserver, int), which is looked up by reflection at run time.
 */
package com.prilevik.appmanager.utils;

import android.content.Context;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageManager;
import android.util.Log;

import java.lang.reflect.Method;

public class SilentInstaller {
    public static final String TAG = SilentInstaller.class.getSimpleName();

    public static void deletePackage(Context context, String packageName, int flags) {
        if (context == null) {
            Log.i(TAG, "deletePackage failed:" + packageName);
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        Class<?>[] types = new Class[] { String.class, IPackageDeleteObserver.class, int.class };
        try {
            // No observer is passed, so the result of the deletion is never reported back; lookup
            // or invocation errors are only printed.
            Method deletePackage = packageManager.getClass().getMethod("deletePackage", types);
            deletePackage.invoke(packageManager, packageName, null, flags);
            Log.i(TAG, "deletePackage, packageName = " + packageName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
