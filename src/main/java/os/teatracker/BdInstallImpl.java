/*
 * Configures and starts the BDInstall device-registration library. The static setters store
 * process-wide options that register reads while it builds the InstallOptions, so they only affect
 * a register call made after them. register routes the library's executors through the caller's
 * Handler and reads the app id, name, channel and version codes from the Bundle. It also adds ROM
 * and system version properties as extra params and registers an observer that forwards device and
 * install ids to the InstallCallBack. Last, it initializes and starts the library.
 */
package os.teatracker;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.bdinstall.BDInstall;
import com.bytedance.bdinstall.Builder;
import com.bytedance.bdinstall.DefaultClient;
import com.bytedance.bdinstall.Env;
import com.bytedance.bdinstall.ExecutorOptions;
import com.bytedance.bdinstall.IAbContext;
import com.bytedance.bdinstall.IDataObserver;
import com.bytedance.bdinstall.INetworkClient;
import com.bytedance.bdinstall.InstallOptions;
import com.bytedance.bdinstall.InstallUrl;
import com.bytedance.bdinstall.Level;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.concurrent.Executor;

public class BdInstallImpl implements IBdInstall {
    private static final String TAG = "BdInstallImpl";
    private static final String SYS_PROP_KEY_SYS_VERSION = "ro.pui.build.version";
    private static final String SYS_PROP_KEY_ROM_VERSION = "ro.pvr.internal.version";
    private static final String KEY_SYS_VERSION = "sys_version";
    private static final String KEY_ROM_VERSION = "os_rom_version";
    private static final String META_DATA_KEY_VERSION_CODE = "teatracker_version_code";
    private static final String META_DATA_KEY_UPDATE_VERSION = "teatracker_update_version_code";

    private static INetworkClient sNetworkClient;
    private static IAbContext sAbContext;
    private static boolean sUseBoe;
    private static BDinstallOptionsBuilder sOptionsBuilder;
    private static Env sCustomEnv;
    private static boolean sDirectActive;

    /**
     * The observer reads this each time ids arrive, so replacing it on this instance changes where
     * later ids go.
     */
    private InstallCallBack mCallback;

    public static void setUseBoeEnv(boolean isUseBoe) {
        sUseBoe = isUseBoe;
    }

    public static void setDirectActive(boolean isDirect) {
        sDirectActive = isDirect;
    }

    /**
     * 给url拼接通用参数
     *
     * @return url
     */
    public static String addCommonParams(String url, boolean isApi) {
        // Appends the library's common network params at Level.L1 to the given url, using the
        // context returned by the handler singleton.
        return BDInstall.addNetCommonParams(TeaHandler.getTeaHandler().getContext(), new StringBuilder(url), isApi, Level.L1);
    }

    /**
     * 设置ABContext
     *
     * @param abContext 上下文
     */
    public static void setAbContext(IAbContext abContext) {
        sAbContext = abContext;
    }

    /**
     * 设置网络
     *
     * @param networkClient 使用外部的网络库
     */
    public static void setNetworkClient(INetworkClient networkClient) {
        sNetworkClient = networkClient;
    }

    /**
     * 设置一些InstallOptions.Builder里需要的东西, 不要设置setAid等会影响内部逻辑的配置
     */
    public static void setCustomBuilder(BDinstallOptionsBuilder builder) {
        sOptionsBuilder = builder;
    }

    /**
     * 设置自定义环境，设置后不再使用默认域名
     */
    public static void setEnv(Env env) {
        sCustomEnv = env;
    }

    @Override
    public void register(Context context, Handler handler, Bundle bundle, final InstallCallBack callBack) {
        this.mCallback = callBack;
        ExecutorOptions executorOptions = new ExecutorOptions();
        executorOptions.networkExecutor = new Executor() {
            @Override
            public void execute(Runnable runnable) {
                // Runs the task inline when already on the handler's thread and posts it
                // otherwise, so library network tasks always execute on that looper's thread.
                if (handler.getLooper() == Looper.myLooper()) {
                    runnable.run();
                    return;
                }
                handler.post(runnable);
            }
        };
        // The work looper is the same looper, so the library's work and its network tasks share
        // one thread.
        executorOptions.workLooper = handler.getLooper();
        BDInstall.setExecutor(executorOptions);
        // Checked up front because an app with no declared activity is activated directly.
        boolean containsActivity = checkActivity(context);
        // 这俩不是必填，为空时使用默认值
        String appName = bundle.getString("app_name", null);
        String channel = bundle.getString("app_channel", null);
        long updateVersionCode = 0;
        long versionCode = 0;
        Bundle metaData = bundle.getBundle("meta_data");
        if (metaData != null) {
            if (metaData.containsKey(META_DATA_KEY_UPDATE_VERSION)) {
                try {
                    // String.valueOf accepts any stored type: an Integer 42 becomes "42" and then
                    // 42L. A non-numeric value throws, is logged, and leaves 0.
                    updateVersionCode = Long.parseLong(String.valueOf(metaData.get(META_DATA_KEY_UPDATE_VERSION)));
                } catch (Throwable e) {
                    Log.w(TAG, "parse update version code error!");
                }
            }
            if (metaData.containsKey(META_DATA_KEY_VERSION_CODE)) {
                try {
                    versionCode = Long.parseLong(String.valueOf(metaData.get(META_DATA_KEY_VERSION_CODE)));
                } catch (Throwable e) {
                    Log.w(TAG, "parse manifest version code error!");
                }
            }
        }

        boolean isDebug = false;

        HashMap<String, String> extraParams = new HashMap<>();
        extraParams.put(KEY_ROM_VERSION, TeaUtil.getProperty(SYS_PROP_KEY_ROM_VERSION));
        extraParams.put(KEY_SYS_VERSION, TeaUtil.getProperty(SYS_PROP_KEY_SYS_VERSION));
        // The lambda ignores the requested level and returns the same map for every level.
        BDInstall.setCommonExtraParam(level -> extraParams);

        // app_id is required: if it is missing or non-numeric, Integer.parseInt throws
        // NumberFormatException and register stops before init. Direct activation uses a
        // non-short-circuit OR and is on when setDirectActive(true) was called or the app has no
        // activity.
        Builder builder = new Builder()
                .setContext(context)
                // 没有Activity的应用直接激活
                .setDirectActive(sDirectActive | !containsActivity)
                // 自动激活
                .setAutoActive(true)
                // 注册的aid
                .setAid(Integer.parseInt(bundle.getString("app_id")))
                // 应用名，为空时使用默认值
                .setAppName(TextUtils.isEmpty(appName) ? "os_teatracker" : appName)
                // 事件转发给TeaAgent
                .setBDTrackerDepend((s, jsonObject) -> TeaAgent.onEvent(s, jsonObject))
                // 渠道，为空时使用默认值
                .setChannel(TextUtils.isEmpty(channel) ? "mobile_os" : channel)
                .setDebug(isDebug)
                // 是否开启压缩和加密传输
                .setEncryptAndCompress(true)
                .setNetworkClient(new DefaultClient())
                // 设置SharedPreferences的名字
                .setSpFileName("teatracker_stats")
                // 设置ab的上下文
                .setAbContext(sAbContext)
                .isMainProcess(isMainProcess(context));
        // Zero means the key was absent or unparsable, so the setter is skipped. The same holds
        // for versionCode below.
        if (updateVersionCode != 0) {
            builder.setUpdateVersionCode(updateVersionCode);
        }
        if (versionCode != 0) {
            builder.setVersionCode(versionCode);
        }

        // 自定义network
        if (sNetworkClient != null) {
            // Replaces the DefaultClient set above only when a client was supplied through
            // setNetworkClient.
            builder.setNetworkClient(sNetworkClient);
        }

        // 其他自定义设置
        if (null != sOptionsBuilder) {
            // Runs after all built-in settings and just before build, so the custom step can
            // override any of them.
            sOptionsBuilder.setCustomBuilder(builder);
        }

        InstallOptions installOptions = builder.build();

        BDInstall.addOnDataObserver(new IDataObserver() {
            @Override
            public void onIdLoaded(String did, String iid, String ssid) {
                // Ids are ignored while the device id is empty; the install id is passed on even
                // if it is empty.
                if (!TextUtils.isEmpty(did) && mCallback != null) {
                    mCallback.onGetDeviceId(did, iid);
                }
            }

            @Override
            public void onRemoteIdGet(boolean changed, String oldDid, String newDid, String oldIid, String newIid, String oldSsid, String newSsid) {
                // On a remote update the new ids are forwarded whether or not changed is true.
                if (!TextUtils.isEmpty(newDid) && mCallback != null) {
                    mCallback.onGetDeviceId(newDid, newIid);
                }
            }
        });

        String domainUri = "https://device-global.tracker.example";
        Env env = new Env(InstallUrl.createUriByDomain(domainUri), true, false);
        // 未设置自定义环境时使用默认环境
        if (sCustomEnv == null) {
            // A value from setEnv wins. Otherwise setUseBoeEnv(true) selects Env.AMERICA_BOE, and
            // if neither applies the default-domain env is used.
            BDInstall.init(installOptions, sUseBoe ? Env.AMERICA_BOE : env);
        } else {
            BDInstall.init(installOptions, sCustomEnv);
        }
        // start is called only after init has received the options and env.
        BDInstall.start();
    }

    private static boolean checkActivity(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            // activities is null when the package declares none. A failed lookup also yields
            // false, which makes register activate directly.
            return info.activities != null && info.activities.length > 0;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean isMainProcess(Context context) {
        String processName = getProcessName(context);
        // A missing name counts as the main process; "com.app:push" contains ':' and is treated as
        // a secondary process.
        return TextUtils.isEmpty(processName) || !processName.contains(":");
    }

    private static String getProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    String processName = appProcess.processName;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The returned name is the one read from /proc for the current pid.
        return getProcessNameFromProc();
    }

    private static String getProcessNameFromProc() {
        BufferedReader r = null;
        try {
            InputStream in = new FileInputStream("/proc/" + android.os.Process.myPid() + "/cmdline");
            // ISO-8859-1 maps each byte to exactly one char, so the bytes are copied unchanged.
            r = new BufferedReader(new InputStreamReader(in, "iso-8859-1"));
            StringBuilder processName = new StringBuilder();
            int c;
            // cmdline separates arguments with NUL, so reading stops at the first NUL (read
            // returns 0) or at end of file (-1) and keeps only the process name.
            while ((c = r.read()) > 0) {
                processName.append((char) c);
            }
            return processName.toString();
        } catch (Throwable t) {
            // ignore
        } finally {
            if (r != null) {
                try {
                    r.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        // Any read or open failure ends here with null, which isMainProcess treats as the main
        // process.
        return null;
    }

}
