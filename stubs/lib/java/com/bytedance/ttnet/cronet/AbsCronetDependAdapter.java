package com.bytedance.ttnet.cronet;

/** Stand-in for the app facts the native network kernel asks for. */
public abstract class AbsCronetDependAdapter {
    public abstract String getAppName();

    public abstract String getAppId();

    public abstract boolean loggerDebug();

    public abstract String getChannel();

    public abstract String getVersionCode();

    public abstract String getVersionName();

    public abstract void sendAppMonitorEvent(String logContent, String logType);

    public abstract String getRegion();

    public abstract String getSysRegion();

    public abstract String getCarrierRegion();

    public abstract String getStoreIdc();
}
