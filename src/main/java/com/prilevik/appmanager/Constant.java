/*
 * Holds the shared constants of the settings app, which are settings action strings with their
 * numeric codes, language tables, system-property and config keys, and package names, plus device
 * and controller checks. DEVICE_TYPE and TRACKING_MODE are read from system properties once, when
 * the class first loads. The is* predicates compare against those two cached values, so a property
 * that changes later is not seen until the process restarts. SeeThroughUtils uses the device
 * predicates to decide where see-through settings are read from.
 */
package com.prilevik.appmanager;

import com.prilevik.common.CommonUtils;

public class Constant {

    // 本地方式
    public static final int ACTION_TYPE_MAIN = 0;
    // Intent 方式
    public static final int ACTION_TYPE_SETTINGS = ACTION_TYPE_MAIN + 1;

    // 无线网络
    public static final String ACTION_WIFI = "pui.settings.action.WIFI_SETTINGS";


    // 每个界面的 Action
    public static final String ACTION_SETTINGS = "pui.settings.action.SETTINGS";
    public static final String ACTION_BRIGHTNESS = "pui.settings.action.BRIGHTNESS_SETTINGS";
    public static final String ACTION_SOUND = "pui.settings.action.SOUND_SETTINGS";
    public static final String ACTION_BLUETOOTH = "pui.settings.action.BLUETOOTH_SETTINGS";
    public static final String ACTION_ACCESSORY = "pui.settings.action.ACCESSORY_SETTINGS";
    public static final String ACTION_APPLICATION = "pui.settings.action.APPLICATION_SETTINGS";
    public static final String ACTION_GENERAL = "pui.settings.action.GENERAL_SETTINGS";
    public static final String ACTION_ABOUT = "pui.settings.action.ABOUT_SETTINGS";
    public static final String ACTION_CONTROLLER = "pui.settings.action.CONTROLLER_SETTINGS";


    // 每个界面的 Action 对应的 Intent 方式
    public static final int ACTION_TYPE_BRIGHTNESS = 21;
    /**
     * Each code is the previous one plus one: SOUND 22, WIFI 23, BLUETOOTH 24, ACCESSORY 25,
     * APPLICATION 26, GENERAL 27, ABOUT 28, CONTROLLER 29. Inserting a constant in the middle of
     * the chain renumbers every constant after it.
     */
    public static final int ACTION_TYPE_SOUND = ACTION_TYPE_BRIGHTNESS + 1;
    public static final int ACTION_TYPE_WIFI = ACTION_TYPE_SOUND + 1;
    public static final int ACTION_TYPE_BLUETOOTH = ACTION_TYPE_WIFI + 1;
    public static final int ACTION_TYPE_ACCESSORY = ACTION_TYPE_BLUETOOTH + 1;
    public static final int ACTION_TYPE_APPLICATION = ACTION_TYPE_ACCESSORY + 1;
    public static final int ACTION_TYPE_GENERAL = ACTION_TYPE_APPLICATION + 1;

    public static final int ACTION_TYPE_ABOUT = ACTION_TYPE_GENERAL + 1;
    public static final int ACTION_TYPE_CONTROLLER = ACTION_TYPE_ABOUT + 1;


    // 对话框显示广播
    public static final String ACTION_DIALOG_SHOW = "com.quasavex.broadcast.DialogShowReceiver.state";
    public static final String ACTION_DIALOG_SHOW_DISMISS = "com.quasavex.broadcast.DialogShowReceiver.stateDismiss";

    // Launcher 入口类型
    public static final String INTENT_KEY_LAUNCHER = "intent_extra_type";
    public static final int INTENT_VALUE_LAUNCHER = 2;

    /**
     * These three arrays are parallel and are read by index, so all of them must keep the same
     * length (10) and order. "zh" appears twice, and only the country tells the two apart: index 1
     * is zh with TW and its traditional label, and index 2 is zh with CN and its simplified label.
     */
    public static final String[] languages = {"ja","zh","zh","de","en","es","fr","it","pt","ko"};
    public static final String[] languageLabels = {"日本語","中文 (繁體)","中文 (简体)","Deutsch","English","Español","Français","Italiano","Português","한국어"};
    public static final String[] languageCountries = {"JP","TW","CN","DE","US","ES","FR","IT","BR","KR"};

    // SP
    public static final String SP_NAME = "SettingsSp";

    public static final String SERVER_PHONE = "0000-000-000";

    // sdk patch guardian system seethrough tips
    public static final String SEETHROUGH_PERSIST_TIP_TOGGLE = "persist.pvr.showsafety.tip";

    // setting config
    public static final String KEY_SEETHROUGH_PERSIST_ENABLE_TOGGLE = "sdk_seethrough_pvr_enable";
    public static final String KEY_SEETHROUGH_PERSIST_TIP_TOGGLE = "sdk_boundary_safetytips_enable";
    public static final String KEY_SEETHROUGH_PERSIST_6DOFTRACKING_TOGGLE = "pxr.trackingservice.trackingmode";
    public static final String KEY_SEETHROUGH_PVRCON_ENABLE_TOGGLE = "sdk_seethrough_config_enable";

    public static final String SEETHROUGH_PVRCON_ENABLE_TOGGLE = "pvr.config.seethrough.enable";
    public static final String SEETHROUGH_PVRCON_TIP_TOGGLE = "pvr.showsafety.tip";
    public static final String KEY_RECYLINEMODE_TOGGLE = "pxr.3dof.freedom.calibration";

    public static final String SEETHROUGH_PXR_6DOF_RESTART = "pxr.service.6dof.restarted";

    public static final String SEETHROUGH_PERSIST_ENABLE_TOGGLE = "persist.pvrcon.seethrough.enable";

    public static final String SEETHROUGH_PERSIST_6DOFTRACKING_TOGGLE = "persist.pvrservice.trackingmode";

    public static final String SEETHROUGH_PERSIST_6DOFTRACKING_BACKUP_TOGGLE = "persist.pvrcon.6dof.backup";

    public static final String SEETHROUGH_BOUNDARY_AUTOSIZE = "persist.pvrcon.customboundary.maxsize";

    // is or not open infinity Safe
    public static final String SEETHROUGH_PERSIST_INFINITYSAFE_TOGGLE = "persist.config.infinitysafe.enable";

    // user package name
    public static final String PACKAGE_SETTING = "com.prilevik.seethrough.setting";
    public static final String PACKAGE_STORE = "com.quasavex.store";

    // get device type
    public static final String DEVICE_TYPE = CommonUtils.getSystemProperties("ro.pvr.product.name","Finch");
    public static final String DEVICE_PicoPhoenix = "Phoenix";
    public static final String DEVICE_PicoNeo3 = "FalconCV3";
    public static final String DEVICE_PicoNeo2 = "FalconCV2";
    public static final String DEVICE_PicoG3 = "Finch3";
    public static final String DEVICE_PicoG2 = "Finch2"; // Finch2
    /**
     * Has the same value as DEVICE_PicoG2, so isFinch2 matches only "Finch2", in any letter case.
     */
    public static final String DEVICE_PicoG24K = "Finch2"; // Finch2
    /**
     * Defaults to -1 when the property is absent, and -1 matches none of the handle predicates.
     * The field is not final, so assigning it changes what the handle checks return.
     */
    public static int TRACKING_MODE = CommonUtils.getSystemProperties("persist.pvr.sdk.trackingmode", -1);

    /**
     * equalsIgnoreCase makes the match case-insensitive, so a property value of "phoenix" also
     * counts. The value is compared exactly otherwise, with no trimming or prefix match.
     */
    public static boolean isPhoenix() {
        return DEVICE_PicoPhoenix.equalsIgnoreCase(DEVICE_TYPE);
    }

    //是 neo3 设备
    public static boolean isNeo3() {
        return DEVICE_PicoNeo3.equalsIgnoreCase(DEVICE_TYPE);
    }

    public static boolean isNeo2() {
        return DEVICE_PicoNeo2.equalsIgnoreCase(DEVICE_TYPE);
    }

    public static boolean isFinch3() {
        return DEVICE_PicoG3.equalsIgnoreCase(DEVICE_TYPE);
    }

    public static boolean isFinch2() {
        return DEVICE_PicoG2.equalsIgnoreCase(DEVICE_TYPE)||DEVICE_PicoG24K.equalsIgnoreCase(DEVICE_TYPE);
    }

    /**
     * Tracking modes map to handles as follows: 2 is CV1, 4 is CV2, 5 is CV3, and 0, 1 or 3 is
     * Finch2. Any other value, including the default -1, makes all four checks false.
     */
    public static boolean isCV1Handle() {
        return TRACKING_MODE == 2;
    }
    public static boolean isCV2Handle() {
        return TRACKING_MODE == 4;
    }
    public static boolean isCV3Handle() {
        return TRACKING_MODE == 5;
    }
    public static boolean isFinch2Handle() {
        return TRACKING_MODE == 0||TRACKING_MODE == 1||TRACKING_MODE == 3;
    }

}
