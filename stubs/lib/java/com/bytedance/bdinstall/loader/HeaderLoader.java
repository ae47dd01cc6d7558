package com.bytedance.bdinstall.loader;

import android.content.Context;

import com.bytedance.bdinstall.DrLog;
import com.bytedance.bdinstall.Env;
import com.bytedance.bdinstall.InstallOptions;

import org.json.JSONObject;

/** Stand-in for the registration SDK's header assembly: runs the loaders in turn. */
public class HeaderLoader {
    /** The register header; a required loader that fails is reported and leaves its keys out. */
    public static JSONObject load(Context context, InstallOptions options, Env env) {
        JSONObject header = new JSONObject();
        BaseLoader[] loaders = {new ConfigLoader(context, options, env), new CustomLoader(options), new CdidLoader(context)};
        for (BaseLoader loader : loaders) {
            if (!loader.load(header)) {
                DrLog.d("header loader failed: " + loader.getClass().getSimpleName());
            }
        }
        return header;
    }
}
