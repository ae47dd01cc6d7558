/*
 * Wraps PackageManager queries and activity launches. It checks whether packages or components are
 * installed and enabled, builds intents from package, component or action names, resolves them to
 * the first matching activity, and starts that activity, optionally on a chosen display. The
 * metadata readers look up a key on the resolved activity first and then on its application. The
 * start-mode, display-mode and PUI helpers feed startActivity, which picks between the main
 * display, the VRShell display and handing the intent to VRShell. All members are static, and the
 * only fields are constants.
 */
package com.prilevik.common;

import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

/**
 * Application Utils
 */
public class AppUtils {

    private static final String TAG = "AppUtils";

    /**
     * Check the package is installed or not
     *
     * @param context     context
     * @param packageName package name
     * @return true:installed false:not installed
     */
    public static boolean isInstalled(Context context, String packageName) {
        // An unknown package makes getPackageInfo throw NameNotFoundException, so it takes the
        // catch path and yields false after printing the trace.
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Check the package is enabled or disabled
     *
     * @param context     context
     * @param packageName package name
     * @return true:enabled false:disabled
     */
    public static boolean isEnabled(Context context, String packageName) {
        // DEFAULT counts as enabled because it means the manifest's own setting applies. Any other
        // state, such as the disabled ones, gives false.
        int enabledFlag = context.getPackageManager().getApplicationEnabledSetting(packageName);
        return enabledFlag == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
                || enabledFlag == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    }

    /**
     * Check the component is enabled or disabled
     *
     * @param context       context
     * @param packageName   package name
     * @param componentName component name
     * @return true:enabled false:disabled
     */
    public static boolean isEnabled(Context context, String packageName, String componentName) {
        ComponentName cn = new ComponentName(packageName, componentName);
        int enabledFlag = context.getPackageManager().getComponentEnabledSetting(cn);
        return enabledFlag == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
                || enabledFlag == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    }

    /**
     * Check the package is usable
     *
     * @param context     context
     * @param packageName package name
     * @return true: usable false:not usable
     */
    public static boolean isUsable(Context context, String packageName) {
        // The && short-circuits, so isEnabled, whose PackageManager call throws for an unknown
        // package, runs only after isInstalled has returned true.
        return isInstalled(context, packageName) && isEnabled(context, packageName);
    }

    /**
     * Returns null instead of throwing when the package is not found. flag is passed straight
     * through as the PackageManager info flags.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName, int flag) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, flag);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getVersionName(Context context) {
        PackageInfo packageInfo = getPackageInfo(context, context.getPackageName(), 0);
        // Falls back to "1.0" only when this app's own package cannot be looked up.
        return packageInfo != null ? packageInfo.versionName : "1.0";
    }

    public static int getVersionCode(Context context) {
        PackageInfo packageInfo = getPackageInfo(context, context.getPackageName(), 0);
        return packageInfo != null ? packageInfo.versionCode : 0;
    }

    /**
     * Launch the app by component name
     *
     * @param context       context
     * @param packageName   package name
     * @param componentName component name
     */
    public static void launchComponentName(Context context, String packageName, String componentName) {
        // The intent carries no action, so resolution in launchIntent relies on the explicit class
        // name.
        Intent intent = componentNameToIntent(packageName, componentName);
        launchIntent(context, intent);
    }

    public static void launchComponentName(Context context, String packageName, String componentName, int displayId) {
        Intent intent = componentNameToIntent(packageName, componentName);
        launchIntent(context, intent, displayId);
    }

    /**
     * Launch the app by package name
     *
     * @param context     context
     * @param packageName package name
     */
    public static void launchPackageName(Context context, String packageName) {
        // packageNameToIntent sets no category, so any ACTION_MAIN activity of the package can
        // match, and launchIntent starts the first result.
        Intent intent = packageNameToIntent(packageName);
        launchIntent(context, intent);
    }

    public static void launchPackageName(Context context, String packageName, int displayID) {
        Intent intent = packageNameToIntent(packageName);
        launchIntent(context, intent, displayID);
    }

    /**
     * Launch the app by action
     *
     * @param context context
     * @param action  action
     */
    public static void launchAction(Context context, String action) {
        // actionToIntent adds CATEGORY_DEFAULT, so only activities whose filters declare that
        // category are found.
        Intent intent = actionToIntent(action);
        launchIntent(context, intent);
    }

    public static void launchAction(Context context, String action, int displayId) {
        Intent intent = actionToIntent(action);
        launchIntent(context, intent, displayId);
    }

    /**
     * Launch the app by intent
     *
     * @param context context
     * @param intent  intent
     */
    public static void launchIntent(Context context, Intent intent) {
        // Only the first resolved activity is used, so with several matches the query order
        // decides. setClassName makes the intent explicit. setFlags replaces any flags the caller
        // set with NEW_TASK, which is needed when context is not an Activity, plus
        // RESET_TASK_IF_NEEDED.
        List<ResolveInfo> resolveInfoList = getResolveInfoList(context, intent, 0);
        if (resolveInfoList.size() == 0) {
            Log.e(TAG, "Don't find matched app!");
            return;
        }
        String packageName = resolveInfoList.get(0).activityInfo.packageName;
        String componentName = resolveInfoList.get(0).activityInfo.name;
        Log.i(TAG, "launchIntent{" + packageName + "/" + componentName + "}");
        intent.setClassName(packageName, componentName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }

    /**
     * Launch the app by intent
     *
     * @param context   context
     * @param intent    intent
     * @param displayId display ID
     */
    public static void launchIntent(Context context, Intent intent, int displayId) {
        // Resolves the same way as the two-argument launchIntent, then
        // ActivityOptions.setLaunchDisplayId asks the system to start the activity on displayId.
        List<ResolveInfo> resolveInfoList = getResolveInfoList(context, intent, 0);
        if (resolveInfoList.size() == 0) {
            Log.e(TAG, "Don't find matched app!");
            return;
        }
        String packageName = resolveInfoList.get(0).activityInfo.packageName;
        String componentName = resolveInfoList.get(0).activityInfo.name;
        Log.i(TAG, "launchIntent{" + packageName + "/" + componentName + "/" + displayId + "}");
        intent.setClassName(packageName, componentName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        ActivityOptions options = ActivityOptions.makeBasic();
        options.setLaunchDisplayId(displayId);
        context.startActivity(intent, options.toBundle());
    }

    /**
     * Unlike the one-argument overload, this asks PackageManager for the package's launch intent,
     * which is null when the package has none.
     */
    public static Intent packageNameToIntent(Context context, String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    /**
     * Builds an implicit ACTION_MAIN intent limited to the package; it must still be resolved
     * before it names a single activity.
     */
    public static Intent packageNameToIntent(String packageName) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setPackage(packageName);
        return intent;
    }

    /**
     * Explicit intent with no action; componentName must be the fully qualified class name for
     * setClassName.
     */
    public static Intent componentNameToIntent(String packageName, String componentName) {
        Intent intent = new Intent();
        intent.setClassName(packageName, componentName);
        return intent;
    }

    public static Intent actionToIntent(String action) {
        Intent intent = new Intent(action);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    /**
     * Manifest metadata keys; getStartMode checks START_MODE_KEY first and START_MODE_KEY_OLD
     * after it.
     */
    private static final String START_MODE_KEY = "pvr.app.type";
    private static final String START_MODE_KEY_OLD = "com.quasavex.type";
    private static final String DISPLAY_MODE_KEY = "pvr.vrshell.mode";
    private static final String IS_PUI_KEY = "isPUI";
    private static final String START_MODE_VR = "vr";
    private static final String START_MODE_2D = "2d";
    /**
     * System property key; startActivity compares its value with APP_LAUNCH_VRSHELL.
     */
    private static final String APP_LAUNCH_TYPE_KEY = "sys.pxr.appsupport.type";
    /**
     * Actions for the wrapper intents that carry the real intent under the ACTION_EXTRA_INTENT
     * extra: the first is used for a broadcast and the second for an activity start.
     */
    private static final String VRSHELL_BROADCAST_ACTION = "pvr.intent.action.START_ACTIVITY";
    private static final String VRSHELL_ACTIVITY_ACTION = "pvr.intent.action.VRSHELL";
    /**
     * Target package and service action used by launchIntentToLauncher.
     */
    private static final String LAUNCHER_PACKAGE_NAME = "com.prilevik.launcher";
    private static final String LAUNCHER_SERVICE_ACTION = "pvr.intent.action.LAUNCHER_SERVICE";
    private static final String ACTION_EXTRA_INTENT = "intent";

    // sys.pxr.appsupport.type
    // 0x0 default 2d/vr
    // 0x01 vrshell as panel for 2d
    private static final int APP_LAUNCH_DEFAULT = 0;
    private static final int APP_LAUNCH_VRSHELL = 1;

    // pvr.vrshell.mode
    // 0x0 default
    // 0x01 big screen
    private static final int DISPLAY_MODE_DEFAULT = 0;
    private static final int DISPLAY_MODE_BIG = 1;

    /**
     * Values for the isPUI key; any value other than IS_PUI, including a missing key, reads as not
     * PUI.
     */
    private static final int IS_NOT_PUI = 0;
    private static final int IS_PUI = 1;

    /**
     * Resolves with GET_META_DATA so that the activity and application metadata bundles are filled
     * in, since getStartMode, getDisplayMode and isPUIApp read them. Without the flag those
     * bundles are null and every default applies.
     */
    public static void startActivity(Context context, Intent intent) {
        List<ResolveInfo> resolveInfoList = getResolveInfoList(context, intent, PackageManager.GET_META_DATA);
        if (resolveInfoList.size() == 0) {
            Log.e(TAG, "Don't find matched app!");
            return;
        }
        ResolveInfo resolveInfo = resolveInfoList.get(0);
        String packageName = resolveInfo.activityInfo.packageName;
        String componentName = resolveInfo.activityInfo.name;
        String startMode = getStartMode(resolveInfo, START_MODE_2D);
        int displayMode = getDisplayMode(resolveInfo, DISPLAY_MODE_DEFAULT);
        boolean isPUIApp = isPUIApp(resolveInfo);
        // appSupport is whatever CommonUtils.getSystemProperties returns for APP_LAUNCH_TYPE_KEY,
        // with APP_LAUNCH_DEFAULT passed as the fallback.
        int appSupport = CommonUtils.getSystemProperties(APP_LAUNCH_TYPE_KEY, APP_LAUNCH_DEFAULT);
        Log.i(TAG, "startActivity{" + packageName + "/" + componentName + "/" + startMode + "/" +
                displayMode + "/" + isPUIApp + "/" + appSupport + "}");
        // The class name and flags are set before branching, so every path, including the intent
        // wrapped for VRShell, carries the explicit component.
        intent.setClassName(packageName, componentName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        int mainDisplayId = DisplayUtils.getMainDisplayId(context);
        int subDisplayId = DisplayUtils.getVRShellDisplayId(context);
        boolean vrshellIsForeground = CommonUtils.vrshellIsForeground(context);
        Log.i(TAG, "startActivity{mainDisplayId=" + mainDisplayId + ", vrShellDisplayId=" + subDisplayId + ", vrshellIsForeground=" + vrshellIsForeground + "}");
        // A start mode of "vr" always goes to the main display. For any other mode, a 2d app goes
        // to VRShell when appSupport is APP_LAUNCH_VRSHELL, or when the app has isPUI set. It
        // lands on the VRShell display if VRShell is in the foreground and is otherwise handed to
        // launchIntentToVRShell; the remaining cases use the main display. Example: mode "2d",
        // appSupport 0, isPUI 1, VRShell not in the foreground gives launchIntentToVRShell.
        if (START_MODE_VR.equals(startMode)) {
            // launchIntent queries again, but the intent is now explicit, so it resolves to the
            // same component chosen above.
            launchIntent(context, intent, mainDisplayId);
        } else {
            if (APP_LAUNCH_VRSHELL == appSupport) {
                if (vrshellIsForeground) {
                    launchIntent(context, intent, subDisplayId);
                } else {
                    launchIntentToVRShell(context, intent);
                }
            } else {
                if (isPUIApp) {
                    if (vrshellIsForeground) {
                        launchIntent(context, intent, subDisplayId);
                    } else {
                        launchIntentToVRShell(context, intent);
                    }
                } else {
                    launchIntent(context, intent, mainDisplayId);
                }
            }
        }
    }

    /**
     * The original intent travels as a Parcelable extra in a broadcast with no package set, so any
     * receiver registered for VRSHELL_BROADCAST_ACTION gets it.
     */
    public static void sendBroadcastToVRShell(Context context, Intent intent) {
        Log.i(TAG, "sendBroadcastToVRShell{" + intent.toString() + "}");
        Intent transferIntent = new Intent(VRSHELL_BROADCAST_ACTION);
        transferIntent.putExtra(ACTION_EXTRA_INTENT, intent);
        context.sendBroadcast(transferIntent);
    }

    public static void launchIntentToVRShell(Context context, Intent intent) {
        Log.i(TAG, "launchIntentToVRShell{" + intent.toString() + "}");
        Intent transferIntent = new Intent(VRSHELL_ACTIVITY_ACTION);
        transferIntent.putExtra(ACTION_EXTRA_INTENT, intent);
        // NEW_TASK allows starting from a non-Activity context. The wrapper is resolved only by
        // VRSHELL_ACTIVITY_ACTION, so startActivity throws ActivityNotFoundException if no
        // activity handles it.
        transferIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(transferIntent);
    }

    public static void launchIntentToLauncher(Context context, Intent intent) {
        Log.i(TAG, "launchIntentToLauncher{" + intent.toString() + "}");
        Intent transferIntent = new Intent(LAUNCHER_SERVICE_ACTION);
        // setPackage names the target package, which startService needs because newer Android
        // releases reject implicit service intents.
        transferIntent.setPackage(LAUNCHER_PACKAGE_NAME);
        transferIntent.putExtra(ACTION_EXTRA_INTENT, intent);
        context.startService(transferIntent);
    }

    /**
     * ACTION_MAIN plus CATEGORY_LAUNCHER matches the activities shown in the app list; flag is
     * passed through to the query.
     */
    public static List<ResolveInfo> getAllLauncherApp(Context context, int flag) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return context.getPackageManager().queryIntentActivities(intent, flag);
    }

    /**
     * Same query limited to one package, so the list can hold several entry activities of that app
     * or none at all.
     */
    public static List<ResolveInfo> getResolveInfoList(Context context, String packageName, int flag) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setPackage(packageName);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return context.getPackageManager().queryIntentActivities(intent, flag);
    }

    public static List<ResolveInfo> getResolveInfoList(Context context, Intent intent, int flag) {
        return context.getPackageManager().queryIntentActivities(intent, flag);
    }

    /**
     * Resolves ACTION_MAIN within the package with no category and reads from the first match
     * only. When nothing resolves, it logs and returns defaultValue.
     */
    public static String getMetaData(Context context, String packageName, String metaDataKey, String defaultValue) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setPackage(packageName);
        List<ResolveInfo> resolveInfoList = getResolveInfoList(context, intent, PackageManager.GET_META_DATA);
        if (resolveInfoList.size() == 0) {
            Log.e(TAG, "Don't find matched app!");
            return defaultValue;
        }
        return getMetaData(resolveInfoList.get(0), metaDataKey, defaultValue);
    }

    public static String getMetaData(Context context, Intent intent, String metaDataKey, String defaultValue) {
        List<ResolveInfo> resolveInfoList = getResolveInfoList(context, intent, PackageManager.GET_META_DATA);
        if (resolveInfoList.size() == 0) {
            Log.e(TAG, "Don't find matched app!");
            return defaultValue;
        }
        return getMetaData(resolveInfoList.get(0), metaDataKey, defaultValue);
    }

    /**
     * Integer counterpart of the package-name overload; the value is read with getInt through the
     * ResolveInfo overload.
     */
    public static int getMetaData(Context context, String packageName, String metaDataKey, int defaultValue) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setPackage(packageName);
        List<ResolveInfo> resolveInfoList = getResolveInfoList(context, intent, PackageManager.GET_META_DATA);
        if (resolveInfoList.size() == 0) {
            Log.e(TAG, "Don't find matched app!");
            return defaultValue;
        }
        return getMetaData(resolveInfoList.get(0), metaDataKey, defaultValue);
    }

    public static int getMetaData(Context context, Intent intent, String metaDataKey, int defaultValue) {
        List<ResolveInfo> resolveInfoList = getResolveInfoList(context, intent, PackageManager.GET_META_DATA);
        if (resolveInfoList.size() == 0) {
            Log.e(TAG, "Don't find matched app!");
            return defaultValue;
        }
        return getMetaData(resolveInfoList.get(0), metaDataKey, defaultValue);
    }

    /**
     * Activity metadata wins over application metadata. If the key exists on the activity but
     * holds a non-String value, getString returns defaultValue and the application bundle is not
     * consulted.
     */
    public static String getMetaData(ResolveInfo resolveInfo, String metaDataKey, String defaultValue) {
        ActivityInfo activityInfo = resolveInfo.activityInfo;
        Bundle bundle = activityInfo.metaData;
        if (bundle != null && bundle.containsKey(metaDataKey)) {
            return bundle.getString(metaDataKey, defaultValue);
        }
        ApplicationInfo applicationInfo = activityInfo.applicationInfo;
        bundle = applicationInfo.metaData;
        if (bundle != null && bundle.containsKey(metaDataKey)) {
            return bundle.getString(metaDataKey, defaultValue);
        }

        return defaultValue;
    }

    /**
     * A manifest entry such as android:value="1" is stored as an Integer, and getInt returns 1. A
     * value the parser stores as a String or Boolean returns defaultValue from whichever bundle
     * holds the key.
     */
    public static int getMetaData(ResolveInfo resolveInfo, String metaDataKey, int defaultValue) {
        ActivityInfo activityInfo = resolveInfo.activityInfo;
        Bundle bundle = activityInfo.metaData;
        if (bundle != null && bundle.containsKey(metaDataKey)) {
            return bundle.getInt(metaDataKey, defaultValue);
        }
        ApplicationInfo applicationInfo = activityInfo.applicationInfo;
        bundle = applicationInfo.metaData;
        if (bundle != null && bundle.containsKey(metaDataKey)) {
            return bundle.getInt(metaDataKey, defaultValue);
        }

        return defaultValue;
    }

    /**
     * GET_RESOLVED_FILTER fills ResolveInfo.filter, which isContainsCategory reads; only the first
     * ACTION_MAIN match is inspected.
     */
    public static boolean isContainsCategory(Context context, String packageName, String category) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setPackage(packageName);
        List<ResolveInfo> resolveInfoList = getResolveInfoList(context, intent, PackageManager.GET_RESOLVED_FILTER);
        if (resolveInfoList.size() == 0) {
            Log.e(TAG, "Don't find matched app!");
            return false;
        }
        return isContainsCategory(resolveInfoList.get(0), category);
    }

    /**
     * Returns false when filter is null, which is the case when the query did not ask for
     * GET_RESOLVED_FILTER. The loop stops at the first category equal to the argument.
     */
    public static boolean isContainsCategory(ResolveInfo resolveInfo, String category) {
        boolean isContains = false;
        IntentFilter intentFilter = resolveInfo.filter;
        if (intentFilter == null) return false;
        Iterator<String> iterator = intentFilter.categoriesIterator();
        while(iterator.hasNext()) {
            if (category.equals(iterator.next())) {
                isContains = true;
                break;
            }
        }
        return isContains;
    }

    /**
     * A missing package yields false. FLAG_SYSTEM is a single bit, so a result above zero means it
     * is set.
     */
    public static boolean isSystemApp(Context context, String packageName) {
        PackageInfo packageInfo = getPackageInfo(context, packageName, 0);
        if (packageInfo != null) {
            return ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0);
        }
        return false;
    }

    /**
     * The activity bundle is checked before the application bundle. Within each bundle,
     * pvr.app.type wins over com.quasavex.type. So an activity with only the old key beats an
     * application with the new key.
     */
    public static String getStartMode(ResolveInfo resolveInfo, String defaultValue) {
        Bundle bundle = resolveInfo.activityInfo.metaData;
        if (bundle != null) {
            if (bundle.containsKey(START_MODE_KEY)) {
                return bundle.getString(START_MODE_KEY, defaultValue);
            } else if (bundle.containsKey(START_MODE_KEY_OLD)) {
                return bundle.getString(START_MODE_KEY_OLD, defaultValue);
            }
        }
        bundle = resolveInfo.activityInfo.applicationInfo.metaData;
        if (bundle != null) {
            if (bundle.containsKey(START_MODE_KEY)) {
                return bundle.getString(START_MODE_KEY, defaultValue);
            } else if (bundle.containsKey(START_MODE_KEY_OLD)) {
                return bundle.getString(START_MODE_KEY_OLD, defaultValue);
            }
        }

        return defaultValue;
    }

    /**
     * Uses the same lookup as getMetaData by package name, but applies the two-key order of the
     * ResolveInfo overload.
     */
    public static String getStartMode(Context context, String packageName, String defaultValue) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setPackage(packageName);
        List<ResolveInfo> resolveInfoList = getResolveInfoList(context, intent, PackageManager.GET_META_DATA);
        if (resolveInfoList.size() == 0) {
            Log.e(TAG, "Don't find matched app!");
            return defaultValue;
        }
        return getStartMode(resolveInfoList.get(0), defaultValue);
    }

    public static String getStartMode(Context context, Intent intent, String defaultValue) {
        List<ResolveInfo> resolveInfoList = getResolveInfoList(context, intent, PackageManager.GET_META_DATA);
        if (resolveInfoList.size() == 0) {
            Log.e(TAG, "Don't find matched app!");
            return defaultValue;
        }
        return getStartMode(resolveInfoList.get(0), defaultValue);
    }

    /**
     * Integer metadata under DISPLAY_MODE_KEY; startActivity reads it only for logging.
     */
    public static int getDisplayMode(ResolveInfo resolveInfo, int defaultValue) {
        return getMetaData(resolveInfo, DISPLAY_MODE_KEY, defaultValue);
    }

    public static int getDisplayMode(Context context, String packageName, int defaultValue) {
        return getMetaData(context, packageName, DISPLAY_MODE_KEY, defaultValue);
    }

    public static int getDisplayMode(Context context, Intent intent, int defaultValue) {
        return getMetaData(context, intent, DISPLAY_MODE_KEY, defaultValue);
    }

    /**
     * A missing key yields IS_NOT_PUI, so only an explicit integer 1 returns true.
     */
    public static boolean isPUIApp(ResolveInfo resolveInfo) {
        return (IS_PUI == getMetaData(resolveInfo, IS_PUI_KEY, IS_NOT_PUI));
    }

    public static boolean isPUIApp(Context context, String packageName) {
        return (IS_PUI == getMetaData(context, packageName, IS_PUI_KEY, IS_NOT_PUI));
    }

    public static boolean isPUIApp(Context context, Intent intent) {
        return (IS_PUI == getMetaData(context, intent, IS_PUI_KEY, IS_NOT_PUI));
    }
}
