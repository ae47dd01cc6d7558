/*
 * Reads and drives see-through and 6DoF tracking state. On Neo3 and Phoenix devices the tracking
 * mode comes from a configuration-service client, which is created lazily and shared through a
 * static field. On other devices it comes from a persisted system property. startSeeThroughService
 * sends the requested state to an external service as an explicit intent, and the state codes it
 * uses match DOF_6_STATUS_OPEN and DOF_6_STATUS_CLOSE.
 */
package com.prilevik.appmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.prilevik.common.CommonUtils;
import com.prilevik.configclientlibrary.ConfigIntDef;
import com.prilevik.configclientlibrary.ConfigurationClientService;

public class SeeThroughUtils {
    public static final String TAG = "SeeThroughUtils";
    /**
     * These match the "3" and "1" strings that startSeeThroughService puts in the 6dofState extra.
     */
    public final static int DOF_6_STATUS_OPEN = 3;
    public final static int DOF_6_STATUS_CLOSE = 1;
    private static ConfigurationClientService mConfigurationManager = null;

    /**
     * Creates a client only on Phoenix, Neo3 or Finch3, and on any other device the field stays
     * null. synchronized keeps concurrent first calls from creating two clients. The Handler is
     * bound to the main looper.
     */
    public static synchronized void initConfigService(Context context) {
        if (!Constant.isPhoenix() && !Constant.isNeo3() && !Constant.isFinch3()) {
            return;
        }

        if (mConfigurationManager == null) {
            mConfigurationManager = ConfigurationClientService.getInstance(context, new Handler(Looper.getMainLooper()));
        }
    }

    /**
     * Works only where initConfigService created a client; getSixDofTracking calls it only on Neo3
     * and Phoenix. Passing "" as the fallback lets one isEmpty check cover both a missing key and
     * an empty stored value, and either case returns defaultValue.
     */
    public static String getConfigServiceValue(Context context, String key, String defaultValue) {
        if (mConfigurationManager == null) {
            initConfigService(context);
        }

        String tempValue = mConfigurationManager.getConfigPropertyDirectAccess(ConfigIntDef.CONFIG_TYPE_STRING, key, "");
        if (TextUtils.isEmpty(tempValue)) {
            return defaultValue;
        }

        return tempValue;
    }

    public static boolean is6dofOpen() {
        int status = getSixDofTracking(AppApplication.getInstance());
        Log.i(TAG, "is6dofOpen: status = " + status);
        return (DOF_6_STATUS_OPEN == status);
    }

    /**
     * A missing value counts as 3, so tracking is reported open by default. On Neo3 and Phoenix a
     * non-numeric stored string makes parseInt throw NumberFormatException.
     */
    public static int getSixDofTracking(Context context) {
        if (Constant.isNeo3() || Constant.isPhoenix()) {
            return Integer.parseInt(getConfigServiceValue(context, Constant.KEY_SEETHROUGH_PERSIST_6DOFTRACKING_TOGGLE, "3"));
        }

        return CommonUtils.getSystemProperties(Constant.SEETHROUGH_PERSIST_6DOFTRACKING_TOGGLE, 3);
    }

    /**
     * openType 1 adds 6dofState ("3" open, "1" closed), and openType 2 adds playBoundaryState ("1"
     * or "0"). Any other type sends only the common extras. From API 26 onward the call goes
     * through startForegroundService. Any exception from starting the service is logged and
     * swallowed, so the caller gets no failure signal.
     */
    public static void startSeeThroughService(Context context, int openType, boolean isSixdofOpen, boolean isPlayboundaryOpen, boolean isVrShellRestart) {
        Intent intent = new Intent();
        intent.setAction("com.quasavex.service.SeethroughService");
        intent.setPackage("com.quasavex.settings");
        intent.putExtra("package", "com.quasavex.settings");
        intent.putExtra("type", openType);
        intent.putExtra("isVrShellRestart", isVrShellRestart);

        switch (openType) {
            case 1:
                intent.putExtra("6dofState", isSixdofOpen ? "3" : "1");
                break;
            case 2:
                intent.putExtra("playBoundaryState", isPlayboundaryOpen ? "1" : "0");
                break;
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);

            } else {
                context.startService(intent);
            }
        }
        catch (Exception e) {
            Log.i(TAG, "startSeeThroughService: " + e.getMessage());
        }
    }
}
