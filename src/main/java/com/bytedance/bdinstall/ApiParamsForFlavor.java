/*
 * Adds brand-specific device identifiers to request parameters. addCommonParams initialises the id
 * provider only in the main process when ad-id prefetching is enabled. addActiveParams appends a
 * serial number, plus a non-empty id, only when Build.BRAND matches one brand string.
 */
package com.bytedance.bdinstall;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.bdinstall.util.ApiUtil;

import java.util.Map;

final class ApiParamsForFlavor {

    static void addSstParams(Context ctx, Map<String, String> params, boolean isMainProcess,
                             InstallOptions options) {
        if (isMainProcess) {
            // Any failure from the id provider is caught and printed, so parameter building
            // carries on.
            try {
                PicoId picoId = PicoId.instance(ctx);
                String id = picoId.getOaidId();
                // the id is fetched here but not added to the params
                TextUtils.isEmpty(id);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public static void addActiveParams(Context context, InstallOptions options,
                                       StringBuilder params) {
        // The comparison is exact and case-sensitive, so other brands get no extra parameters.
        if (Build.BRAND.equals("Pico")) {
            String pico_sn = ApiUtil.getSerialNumber(context, options);
            Api.addParams(params, "pico_sn", pico_sn);
        }
        if (Build.BRAND.equals("Pico")) {
            String picoid = PicoId.instance(context).getOaidId();
            // A null or empty id is skipped, so no blank value is sent.
            if (!TextUtils.isEmpty(picoid)) {
                Api.addParams(params, "pico_id", picoid);
            }
        }
    }

    public static void addCommonParams(boolean isMainProcess, Context ctx) {
        if (isMainProcess) {
            if (BDInstall.getAdIdConfig().enablePrefetchAdId()) {
                PicoId picoId=PicoId.instance(ctx);
                picoId.init();
            }
        }
    }
}
