/*
 * Writes install options into a header: channel, aid and release build; user agent and A/B
 * version; Google advertising id details outside child mode; language and region with stored
 * fallbacks; app track; and a merged custom object. remove deletes these same keys after the base
 * removal.
 */
package com.bytedance.bdinstall.loader;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.bdinstall.DrLog;
import com.bytedance.bdinstall.Env;
import com.bytedance.bdinstall.InstallOptions;
import com.bytedance.bdinstall.Utils;
import com.bytedance.bdinstall.util.GaidGetter;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigLoader extends BaseLoader {
    private final InstallOptions mConfig;
    private final Context mApp;
    private final Env mEnv;

    ConfigLoader(Context app, InstallOptions options, Env env) {
        super(false, true);
        this.mApp = app;
        this.mConfig = options;
        this.mEnv = env;
    }

    @Override
    protected boolean doLoad(JSONObject header) throws JSONException {
        header.put("channel", mConfig.getChannel());
        header.put("not_request_sender", 1);
        header.put("aid", mConfig.getAid());
        String releaseBuild = mConfig.getReleaseBuild();
        // A missing release build is written as an empty string, so release_build is present after
        // every load.
        if (releaseBuild == null) {
            releaseBuild = "";
        }
        header.put("release_build", releaseBuild);

        Utils.putStringIfNotEmpty(header, "user_agent", mConfig.getUserAgent());
        Utils.putStringIfNotEmpty(header, "ab_version", mConfig.getAbVersion());

        // In child mode neither google_aid nor gaid_limited is written.
        if (!mEnv.isChildMode()) {
            String gaid = mConfig.getGoogleAid();
            Pair<String, Boolean> gaidInfo = GaidGetter.getGaid(mApp);
            // A configured Google aid wins, and the looked-up id is used only when the option is
            // empty. For example, an empty option and a lookup returning a non-empty id with true
            // give that id and gaid_limited 1.
            if (TextUtils.isEmpty(gaid) && gaidInfo != null && !TextUtils.isEmpty(gaidInfo.first)) {
                gaid = gaidInfo.first;
            }
            Utils.putStringIfNotEmpty(header, "google_aid", gaid);
            // gaid_limited follows the lookup result alone, even when the configured id was used.
            if (gaidInfo != null) {
                header.put("gaid_limited", gaidInfo.second ? 1 : 0);
            }
        }

        String appLanguage = mConfig.getAppLanguage();
        // Values set in the options take priority over those from the FromSp getters.
        if (TextUtils.isEmpty(appLanguage)) {
            appLanguage = mConfig.getAppLanguageFromSp();
        }
        Utils.putStringIfNotEmpty(header, "app_language", appLanguage);

        String appRegion = mConfig.getAppRegion();
        if (TextUtils.isEmpty(appRegion)) {
            appRegion = mConfig.getAppRegionFromSp();
        }
        Utils.putStringIfNotEmpty(header, "app_region", appRegion);

        JSONObject appTrack = mConfig.getAppTrack();
        if (appTrack != null) {
            // A failure to add app_track is logged and skipped, so the rest of the header still
            // loads.
            try {
                header.put("app_track", appTrack);
            } catch (Throwable throwable) {
                DrLog.ysnp(throwable);
            }
        }

        // An existing custom object is reused, so keys already in it are kept and merged.
        JSONObject customHeader = header.optJSONObject("custom");
        if (customHeader == null) {
            customHeader = new JSONObject();
        }
        String zijiePkg = mConfig.getZijiePackage();
        // The package name comes from the options' context and is added only when a zijie package
        // is set. The zijie value itself is not written.
        if (!TextUtils.isEmpty(zijiePkg)) {
            customHeader.put("real_package_name", mConfig.getContext().getPackageName());
        }

        try {
            Map<String, Object> envHeaders = mConfig.getCustomHeader();
            if (envHeaders != null && envHeaders.size() > 0) {
                Set<String> keys = envHeaders.keySet();
                // Custom header entries overwrite same-named keys in custom. An exception is
                // printed, and custom is still written with whatever was added.
                for (String key : keys) {
                    customHeader.put(key, envHeaders.get(key));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        header.put("custom", customHeader);
        return true;
    }

    @Override
    public void remove(JSONObject header) {
        super.remove(header);
        header.remove("channel");
        header.remove("not_request_sender");
        header.remove("aid");
        header.remove("release_build");
        header.remove("user_agent");
        header.remove("ab_version");
        header.remove("gaid_limited");
        header.remove("google_aid");
        header.remove("app_language");
        header.remove("app_region");
        header.remove("app_track");
        header.remove("custom");
    }
}
