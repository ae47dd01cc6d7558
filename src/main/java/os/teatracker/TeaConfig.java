/*
 * Holds the settings passed to TeaAgent.init: app id, app name, channel, a map of global params
 * and a flag for keeping the service connected. The debug flag and log tag are static, so they
 * apply to the whole process rather than to one instance. Builder fills a single TeaConfig and
 * build hands back that same object. setAppId is package-private, so code outside this package
 * sets the app id only through the Builder. TeaAgent's event methods throw
 * IllegalArgumentException when the app id is null or empty.
 */
package os.teatracker;

import android.text.TextUtils;

import java.util.Map;

public class TeaConfig {

    static String TAG = "TeaLog";
    /**
     * Static, so its starting value comes from TeaUtil.isSystemDebuggable() until any TeaConfig or
     * Builder overrides it for every instance.
     */
    public static boolean DEBUG = TeaUtil.isSystemDebuggable();
    private boolean keepTeaServiceConnected;
    private String appId;
    private String appName;
    private String channel;
    private Map<String, Object> globalParams;

    public void setTeaTrackerDebugEnabled(boolean enabled) {
        // Writes the shared static field, so with two configs the last call wins.
        DEBUG = enabled;
    }

    public void setTeaTrackerDebugTag(String tag) {
        // A null or empty tag is ignored and the previous tag stays, which at first is "TeaLog".
        if (!TextUtils.isEmpty(tag))
            TAG = tag;
    }

    void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isKeepTeaServiceConnected() {
        return keepTeaServiceConnected;
    }

    public void setKeepTeaServiceConnected(boolean keepConnected) {
        this.keepTeaServiceConnected = keepConnected;
    }

    public void setGlobalParams(Map<String, Object> globalParams) {
        // Keeps the caller's map reference as given; no copy is made here.
        this.globalParams = globalParams;
    }

    public Map<String, Object> getGlobalParams() {
        return globalParams;
    }

    @Override
    public String toString() {
        // Reports only the connection flag; app id, name, channel and params are left out.
        return "TeaConfig{" +
                "keepTeaServiceConnected=" + keepTeaServiceConnected +
                '}';
    }

    public static final class Builder {
        private TeaConfig mTeaConfig;

        public Builder() {
            mTeaConfig = new TeaConfig();
        }

        public Builder setTeaTrackerDebugEnabled(boolean enabled) {
            mTeaConfig.setTeaTrackerDebugEnabled(enabled);
            return this;
        }

        public Builder setTeaTrackerDebugTag(String tag) {
            mTeaConfig.setTeaTrackerDebugTag(tag);
            return this;
        }

        public Builder setAppId(String appId) {
            mTeaConfig.setAppId(appId);
            return this;
        }

        public Builder setKeepTeaServiceConnected(boolean keepConnected) {
            mTeaConfig.setKeepTeaServiceConnected(keepConnected);
            return this;
        }

        public Builder setGlobalParams(Map<String, Object> globalParams) {
            mTeaConfig.setGlobalParams(globalParams);
            return this;
        }

        public Builder setAppName(String appName) {
            mTeaConfig.setAppName(appName);
            return this;
        }

        public Builder setChannel(String channel) {
            mTeaConfig.setChannel(channel);
            return this;
        }

        public TeaConfig build() {
            // Returns the same instance on every call, so Builder setters used after build still
            // change configs already returned.
            return mTeaConfig;
        }
    }
}
