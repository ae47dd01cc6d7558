package com.bytedance.bdinstall;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the registration SDK's options, made by Builder. Values that Builder has no
 * setter for are null; the language and region kept in the SP file are read from it.
 */
public class InstallOptions {
    Context mContext;
    int mAid;
    String mChannel;
    String mSpFileName;
    boolean mMainProcess;
    long mUpdateVersionCode;

    public Context getContext() {
        return mContext;
    }

    public int getAid() {
        return mAid;
    }

    public String getChannel() {
        return mChannel;
    }

    public String getSpFileName() {
        return mSpFileName;
    }

    public boolean isMainProcess() {
        return mMainProcess;
    }

    public long getUpdateVersionCode() {
        return mUpdateVersionCode;
    }

    public String getReleaseBuild() {
        return null;
    }

    public String getUserAgent() {
        return null;
    }

    public String getAbVersion() {
        return null;
    }

    public String getGoogleAid() {
        return null;
    }

    public String getAppLanguage() {
        return null;
    }

    public String getAppLanguageFromSp() {
        return mContext.getSharedPreferences(mSpFileName, Context.MODE_PRIVATE).getString("app_language", null);
    }

    public String getAppRegion() {
        return null;
    }

    public String getAppRegionFromSp() {
        return mContext.getSharedPreferences(mSpFileName, Context.MODE_PRIVATE).getString("app_region", null);
    }

    public JSONObject getAppTrack() {
        return null;
    }

    public String getZijiePackage() {
        return null;
    }

    public Map<String, Object> getCustomHeader() {
        return null;
    }

    public Map<String, Object> getCommonHeader() {
        return null;
    }
}
