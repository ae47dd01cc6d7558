package com.bytedance.bdinstall;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.bytedance.bdinstall.loader.HeaderLoader;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import org.json.JSONObject;

/**
 * Stand-in for the device-registration SDK's core. Registration with the server is not rebuilt:
 * start() builds the request header with the flavor pieces (loaders, ApiParamsForFlavor, PicoId)
 * on the work looper, makes the device id and install id from it (a hash, no network) and reports
 * them to the observers.
 */
public final class BDInstall {
    private static final String KEY_DID = "device_id";
    private static final String KEY_IID = "install_id";
    private static final AdIdConfig sAdIdConfig = new AdIdConfig();
    private static final List<IDataObserver> sObservers = new CopyOnWriteArrayList<>();
    private static ExecutorOptions sExecutor;
    private static Function<Level, Map<String, String>> sExtraParams;
    private static InstallOptions sOptions;
    private static Env sEnv;
    private static volatile String sDid;
    private static volatile String sIid;

    public static void setExecutor(ExecutorOptions options) {
        sExecutor = options;
    }

    public static void setCommonExtraParam(Function<Level, Map<String, String>> extraParams) {
        sExtraParams = extraParams;
    }

    public static void addOnDataObserver(IDataObserver observer) {
        sObservers.add(observer);
    }

    public static void init(InstallOptions options, Env env) {
        sOptions = options;
        sEnv = env;
    }

    public static void start() {
        new Handler(sExecutor.workLooper).post(BDInstall::loadIds);
    }

    public static AdIdConfig getAdIdConfig() {
        return sAdIdConfig;
    }

    /** Appends the ids and the common extra parameters of the level to the url. */
    public static String addNetCommonParams(Context context, StringBuilder url, boolean isApi, Level level) {
        ApiParamsForFlavor.addCommonParams(sOptions.isMainProcess(), context);
        Api.addParams(url, KEY_DID, sDid);
        Api.addParams(url, "iid", sIid);
        if (sExtraParams != null) {
            for (Map.Entry<String, String> e : sExtraParams.apply(level).entrySet()) {
                Api.addParams(url, e.getKey(), e.getValue());
            }
        }
        return url.toString();
    }

    private static void loadIds() {
        Context context = sOptions.getContext();
        boolean mainProcess = sOptions.isMainProcess();
        try {
            ApiParamsForFlavor.addCommonParams(mainProcess, context);
            JSONObject header = HeaderLoader.load(context, sOptions, sEnv);
            Map<String, String> sstParams = new HashMap<>();
            ApiParamsForFlavor.addSstParams(context, sstParams, mainProcess, sOptions);
            for (Map.Entry<String, String> e : sstParams.entrySet()) {
                header.put(e.getKey(), e.getValue());
            }
            StringBuilder activeParams = new StringBuilder();
            ApiParamsForFlavor.addActiveParams(context, sOptions, activeParams);
            String request = header + activeParams.toString();
            DrLog.d("register header " + request);

            SharedPreferences sp = context.getSharedPreferences(sOptions.getSpFileName(), Context.MODE_PRIVATE);
            String oldDid = sp.getString(KEY_DID, "");
            String oldIid = sp.getString(KEY_IID, "");
            // The SDK takes the device id and install id from the register server's reply. Here
            // each one is a hash of the request text instead. So both change whenever any header
            // value changes, and the install id also changes with the update version code. The
            // observers then get changed as true.
            String did = idOf(KEY_DID + request);
            String iid = idOf(KEY_IID + sOptions.getUpdateVersionCode() + request);
            sp.edit().putString(KEY_DID, did).putString(KEY_IID, iid).apply();
            sDid = did;
            sIid = iid;
            boolean changed = !did.equals(oldDid) || !iid.equals(oldIid);
            for (IDataObserver observer : sObservers) {
                observer.onIdLoaded(did, iid, "");
                observer.onRemoteIdGet(changed, oldDid, did, oldIid, iid, "", "");
            }
        } catch (Exception e) {
            DrLog.ysnp(e);
        }
    }

    /** A positive decimal number from the first 8 bytes of the text's SHA-256. */
    private static String idOf(String text) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        long id = 0;
        for (int i = 0; i < 8; i++) {
            id = (id << 8) | (hash[i] & 0xff);
        }
        return Long.toString(id & Long.MAX_VALUE);
    }

    public static final class AdIdConfig {
        public boolean enablePrefetchAdId() {
            return true;
        }
    }
}
