package com.bytedance.bdinstall;

import android.content.Context;

import java.util.function.BiConsumer;

import org.json.JSONObject;

/**
 * Stand-in for the registration SDK's options builder. Settings of the server exchange (activation,
 * app name and version, event sink, network client, encryption, AB context, debug) are taken and
 * not used: it is not rebuilt.
 */
public class Builder {
    private final InstallOptions mOptions = new InstallOptions();

    public Builder setContext(Context context) {
        mOptions.mContext = context;
        return this;
    }

    public Builder setDirectActive(boolean directActive) {
        return this;
    }

    public Builder setAutoActive(boolean autoActive) {
        return this;
    }

    public Builder setAid(int aid) {
        mOptions.mAid = aid;
        return this;
    }

    public Builder setAppName(String appName) {
        return this;
    }

    public Builder setBDTrackerDepend(BiConsumer<String, JSONObject> trackerDepend) {
        return this;
    }

    public Builder setChannel(String channel) {
        mOptions.mChannel = channel;
        return this;
    }

    public Builder setDebug(boolean debug) {
        return this;
    }

    public Builder setEncryptAndCompress(boolean encryptAndCompress) {
        return this;
    }

    public Builder setNetworkClient(INetworkClient networkClient) {
        return this;
    }

    public Builder setSpFileName(String spFileName) {
        mOptions.mSpFileName = spFileName;
        return this;
    }

    public Builder setAbContext(IAbContext abContext) {
        return this;
    }

    public Builder isMainProcess(boolean mainProcess) {
        mOptions.mMainProcess = mainProcess;
        return this;
    }

    public Builder setUpdateVersionCode(long updateVersionCode) {
        mOptions.mUpdateVersionCode = updateVersionCode;
        return this;
    }

    public Builder setVersionCode(long versionCode) {
        return this;
    }

    public InstallOptions build() {
        return mOptions;
    }
}
