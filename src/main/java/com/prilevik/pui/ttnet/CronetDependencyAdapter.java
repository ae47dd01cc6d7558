/*
 * Gives the Cronet stack its app identity: a fixed app name, id and channel, library logging off,
 * and version strings read from static fields. inject stores the versions and registers the one
 * shared INSTANCE with both the Cronet dependency manager and the app provider manager. Until
 * inject runs, both version getters return "0".
 */
package com.prilevik.pui.ttnet;

import com.bytedance.ttnet.cronet.AbsCronetDependAdapter;

import org.chromium.CronetAppProviderManager;
import org.chromium.CronetDependManager;

public class CronetDependencyAdapter extends AbsCronetDependAdapter {


    public static CronetDependencyAdapter INSTANCE = new CronetDependencyAdapter();
    /**
     * Static fields, so the values set by inject are what INSTANCE reports to both managers.
     */
    private static String mVersionCode = "0";
    private static String mVersionName = "0";

    public static void inject(String versionName,String versionCode) {
        mVersionName = versionName;
        mVersionCode = versionCode;
        CronetDependManager.inst().setAdapter(INSTANCE);
        CronetAppProviderManager.inst().setAdapter(INSTANCE);
    }

    @Override
    public String getAppName()
    {
        return "com.prilevik.appmanager";
    }

    @Override
    public String getAppId() {
        return "YOUR_APP_ID";
    }

    @Override
    public boolean loggerDebug() {
        return false;
    }

    @Override
    public String getChannel()
    {
        return  "oversea";
    }

    @Override
    public String getVersionCode() { return mVersionCode; }

    @Override
    public String getVersionName() { return mVersionName; }

    @Override
    public void sendAppMonitorEvent(String logContent, String logType) {

    }

    /**
     * All the region and IDC lookups in this adapter return null.
     */
    @Override
    public String getRegion() {
        return null;
    }

    @Override
    public String getSysRegion() {
        return null;
    }

    @Override
    public String getCarrierRegion() {
        return null;
    }

    @Override
    public String getStoreIdc() {
        return null;
    }
}
