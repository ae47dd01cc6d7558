package com.bytedance.bdinstall;

/** Stand-in for the registration SDK's server environment (the servers are not called). */
public class Env {
    public static final Env AMERICA_BOE = new Env(InstallUrl.createUriByDomain("https://device-boe-us.tracker.example"), true, false);

    private final InstallUrl mUrl;
    private final boolean mI18n;
    private final boolean mChildMode;

    public Env(InstallUrl url, boolean i18n, boolean childMode) {
        mUrl = url;
        mI18n = i18n;
        mChildMode = childMode;
    }

    public boolean isChildMode() {
        return mChildMode;
    }
}
