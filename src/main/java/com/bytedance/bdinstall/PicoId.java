/*
 * Keeps one process-wide advertising id model, loaded in the background and handed to callers.
 * init starts a single IO task that first publishes any model saved by PicoIdSp, then queries a
 * content provider, saves the fresh model and publishes it in the volatile mModel. getOaid returns
 * a published model at once or waits up to a timeout on that task, while getOaidId never waits.
 * Static helpers put values into JSON objects or maps only when key and value are present.
 */
package com.bytedance.bdinstall;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public final class PicoId {

    public static final String KEY_PICO_ID = "pico_id";
    /**
     * The double-checked lock in instance needs volatile so that other threads never see a partly
     * built object.
     */
    private static volatile PicoId sPicoId;
    private final AtomicBoolean mInitStarted = new AtomicBoolean(false);
    private final Context context;
    private final PicoIdSp picoIdSp;

    private Future<PicoIdModel> mOaidGetFuture;
    private volatile PicoIdModel mModel;
    private Runnable mPendingNotifyTask;

    private PicoId(Context context) {
        // Keeps the application context, so the singleton does not hold on to an activity passed
        // in by the first caller.
        this.context = context.getApplicationContext();
        this.picoIdSp = new PicoIdSp(this.context);
    }

    public static PicoId instance(Context context) {
        if (sPicoId == null) {
            synchronized (PicoId.class) {
                if (sPicoId == null) {
                    sPicoId = new PicoId(context);
                }
            }
        }
        return sPicoId;
    }

    public void init() {
        // compareAndSet lets only the first caller submit the task, so mOaidGetFuture is set once
        // and later calls from any thread do nothing.
        if (mInitStarted.compareAndSet(false, true)) {
            PicoIdMonitor.onInit();
            mOaidGetFuture = ExecutorUtil.submitToIOExecutor(new Callable<PicoIdModel>() {
                @Override
                public PicoIdModel call() {
                    return resolveOaid();
                }
            });
        }
    }

    private PicoIdModel resolveOaid() {
        PicoIdModel oaidModel = null;

        DrLog.d("Oaid#initOaid");
        PicoIdMonitor.onRealStartInit();
        try {
            DrLog.d("Oaid#initOaid exec");
            oaidModel = picoIdSp.fetch();
            DrLog.d("Oaid#initOaid fetch=" + oaidModel);
            if (oaidModel != null) {
                // The saved model is published before the provider call so that getOaid can answer
                // at once instead of waiting on the provider.
                mModel = oaidModel;
            }
            PicoIdMonitor.onStartSystemCall();
            // The old model is passed so the new one keeps its request id and counts one more
            // query.
            PicoIdModel tempOaidModel = getPicoOaid(context, oaidModel);
            PicoIdMonitor.onSystemCallFinished();
            if (tempOaidModel != null) {
                picoIdSp.save(tempOaidModel);
            }
            if (tempOaidModel != null) {
                mModel = tempOaidModel;
            }
            oaidModel = tempOaidModel;
            DrLog.d("Oaid#initOaid oaidModel=" + oaidModel);
        } finally {
            PicoIdMonitor.onOaidFinished();
        }
        return oaidModel;
    }

    public Map<String, String> getOaid(long timeoutMills) {
        PicoIdModel gotOaidModel = null;
        Map<String, String> result = null;

        init();
        DrLog.v("Oaid#getOaid timeoutMills=" + timeoutMills);
        gotOaidModel = mModel;
        if (gotOaidModel == null) {
            long beginTime = SystemClock.elapsedRealtime();
            try {
                // Waits at most timeoutMills; a timeout, an interruption or a failure in the task
                // is printed and swallowed, leaving the model null.
                gotOaidModel = mOaidGetFuture.get(timeoutMills, TimeUnit.MILLISECONDS);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            } finally {
                DrLog.d("Oaid#getOaid  took " + (SystemClock.elapsedRealtime() - beginTime) + " ms");
            }
        }

        if (gotOaidModel == null) {
            // The task may have published the saved model before the wait ran out, so mModel is
            // read again.
            gotOaidModel = mModel;
        }

        if (gotOaidModel != null) {
            result = gotOaidModel.toApiMap();
        }

        DrLog.v("Oaid#getOaid return apiMap=" + result);
        return result;
    }

    public String getOaidId() {
        init();
        PicoIdModel model = mModel;
        // Returns null until the background task has published a model.
        String tempOaidId = model != null ? model.oaid : null;

        DrLog.v("Oaid#getOaidId sOaidId=" + tempOaidId);
        return tempOaidId;
    }

    public boolean maySupport() {
        init();
        // Only starts loading; the answer is true on every device.
        return true;
    }

    private PicoIdModel getPicoOaid(Context context, PicoIdModel oldOaidModel){
        long beginTime = SystemClock.elapsedRealtime();
        PicoOaid picoOaid = new PicoOaid();
        ContentProviderClient cpc = null;
        Bundle bundle = null;
        try {
            Uri pOaid = Uri.parse("content://com.pico.idprovider");
            // The unstable client is closed in finally, and a provider process that dies does not
            // take this process down with it.
            cpc = context.getContentResolver().acquireUnstableContentProviderClient(pOaid);
            // ContentProviderClient.call needs API 17. On older devices, or with no provider, the
            // bundle stays null.
            if (cpc != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                bundle = cpc.call("request_oaid", null, null);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        } finally {
            if (cpc != null) {
                cpc.close();
            }
        }
        if (bundle != null) {
            //进行一些处理，获取bundle内的数据
            picoOaid.oaid = bundle.getString("oaid", null);
            // Missing keys fall back to a null id and no tracking limit.
            picoOaid.isTrackLimit = bundle.getBoolean("forbidden", false);
        }
        String reqId = null;
        int queryTimes = -1;
        if (oldOaidModel != null) {
            reqId = oldOaidModel.reqId;
            // Example: an old model with queryTimes 3 gives 4; with no old model the -1 is raised
            // to 1 below, as is any count that ends at zero or less.
            queryTimes = oldOaidModel.queryTimes.intValue() + 1;
        }
        if (TextUtils.isEmpty(reqId)) {
            // A fresh random id is made only when no earlier one was saved.
            reqId = UUID.randomUUID().toString();
        }
        if (queryTimes <= 0) {
            queryTimes = 1;
        }
        // The elapsed time covers only the provider query, and the wall-clock time marks when the
        // model was made.
        return new PicoIdModel(picoOaid.oaid, reqId, picoOaid.isTrackLimit,
                SystemClock.elapsedRealtime() - beginTime, System.currentTimeMillis(), queryTimes,
                0L);
    }

    static void safePutNonEmptyValue(JSONObject jsonObject, String key, Object value) {
        // Empty keys and null values are skipped; a JSONException, such as for a NaN number, is
        // printed and dropped.
        if (!TextUtils.isEmpty(key)) {
            if (value != null) {
                try {
                    jsonObject.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static <K, V> void safePutNonNullValue(Map<K, V> map, K key, V value) {
        // Adds an entry only when both key and value are non-null, so an existing value is never
        // overwritten with null.
        if (key != null) {
            if (value != null) {
                map.put(key, value);
            }
        }
    }

    static boolean isPackageExisted(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        // Any failure, such as an unknown package name, counts as the package being absent.
        try {
            PackageInfo packageInfo = manager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            if (packageInfo != null) {
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Adds nothing; it reuses the oaid and isTrackLimit fields of the API result to hold the
     * parsed bundle.
     */
    static class PicoOaid extends PicoIdApi.Result {
    }

    public void clear() {
        // Only the saved copy is removed; a model already in mModel keeps being returned.
        picoIdSp.clear();
    }

}
