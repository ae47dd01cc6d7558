/*
 * Forwards tracker events and start-up records from this process to a separate tracker service
 * over a Messenger, through one shared instance obtained from getTeaServiceProxy. bindService
 * resolves the single service that answers TEA_SERVICE_ACTION and binds to it. onServiceConnected
 * then wraps the binder, pushes the AB SDK version and privacy state, and tells the BindCallback.
 * While connected, onEvent and onStartUpInfo turn each list into a Message whose data carries a
 * key_data list of Bundles. An unexpected disconnect schedules rebinds on the handler given at
 * first lookup, spaced by RETRY_DELAY and capped by MAX_RETRY_COUNT, until a connection resets the
 * count or unbindService stops them.
 */
package os.teatracker;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

class TeaServiceProxy implements ServiceConnection {

    /** Tea service action, use it to connect to tea service */
    public static final String TEA_SERVICE_ACTION = "os.teatracker.ACTION_TEA_TRACKER_SERVICE";

    /**
     * Set true in onServiceConnected and false on disconnect; together with a non-null mMessenger
     * it decides whether messages can be sent.
     */
    private AtomicBoolean mConnected = new AtomicBoolean(false);
    /**
     * Counts rebind attempts since the last successful connection; onServiceConnected resets it to
     * 0.
     */
    private AtomicInteger mRetryCount = new AtomicInteger(0);
    /**
     * Cleared by unbindService; the delayed rebind checks it so that no bind happens after an
     * unbind.
     */
    private Context mContext;
    /**
     * Wraps the service binder; null until connected and set back to null after a disconnect.
     */
    private Messenger mMessenger;
    /**
     * Assigned only by the first getTeaServiceProxy call that sees it null, and runs the delayed
     * rebinds.
     */
    private Handler mHandler;
    private BindCallback mBindCallback;
    /**
     * Set by unbindService and cleared by bindService; while true, a lost connection no longer
     * schedules a rebind.
     */
    private boolean mUnbindMySelf = false;
    /**
     * Set once bindService has been called on the context, until unbindService undoes it.
     */
    private boolean mBound = false;
    /**
     * Milliseconds between a lost connection and the rebind attempt.
     */
    private static final long RETRY_DELAY = 1000L;
    /**
     * Compared against the value before getAndIncrement, so counts 0 through 9 each schedule a
     * rebind: at most ten rebinds follow before a connection resets the count.
     */
    private static final int MAX_RETRY_COUNT = 10;

    /**
     * Private so that the holder's instance is the only one.
     */
    private TeaServiceProxy() {
        // Do nothing
    }

    /**
     * Returns true either when already connected, in which case the callback is notified at once
     * and no new bind is made, or when the bind request was accepted; the connection itself
     * arrives later in onServiceConnected. On failure unbindService runs, which also clears
     * mContext.
     */
    public boolean bindService(Context context) {
        if (context == null) {
            return false;
        }
        mContext = context;
        // Clears an earlier unbind so that later disconnects schedule rebinds again.
        mUnbindMySelf = false;
        if (mConnected.get() && mMessenger != null) {
            notifyBindCallback(true);
            return true;
        }

        if (bindTeaService()) {
            Log.i(TeaConfig.TAG, "Connecting tea tracker service");
            return true;
        } else {
            Log.i(TeaConfig.TAG, "Can't connect to tea tracker service");
            unbindService();
            return false;
        }
    }

    public void setBindCallback(BindCallback callback) {
        mBindCallback = callback;
    }

    public boolean isTeaServiceConnected() {
        return mConnected.get() && mMessenger != null;
    }

    /**
     * Succeeds only when exactly one installed service answers the action; zero or several matches
     * fail rather than picking one.
     */
    private boolean bindTeaService() {
        Intent intent = new Intent(TEA_SERVICE_ACTION);
        PackageManager pm = mContext.getPackageManager();
        if (pm == null) {
            Log.e(TeaConfig.TAG,
                    "Can not resolve TeaTracker app! packageManager is null ");
            return false;
        }
        List<ResolveInfo> infoList = pm.queryIntentServices(intent, 0);
        if (infoList == null) {
            return false;
        }

        if (infoList.isEmpty()) {
            Log.e(TeaConfig.TAG,
                    "Can not resolve TeaTracker app! We got empty list!");
            return false;
        }
        if (infoList.size() > 1) {
            Log.e(TeaConfig.TAG,
                    "can not resolve TeaTracker app! We got several results!");
            return false;
        }
        // Setting the package makes the intent explicit, which bindService requires.
        intent.setPackage(infoList.get(0).serviceInfo.packageName);

        // A bind that returns false still has to be unbound.
        mBound = true;
        return mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    /**
     * mUnbindMySelf stays true until the next bindService, so disconnects reported after this
     * point are not retried.
     */
    public void unbindService() {
        mUnbindMySelf = true;
        // Unbinds whenever a bind was made, connected or not; mContext is cleared either way.
        if (mBound) {
            mContext.unbindService(this);
            mBound = false;
        }
        mContext = null;
    }

    /**
     * Notify server we have event and params
     *
     * @param teaEvents The event and params list
     *
     * @return true if support, otherwise false
     */
    public boolean onEvent(List<TeaEvent> teaEvents) {
        // Returns false without sending when not connected or when the send throws
        // RemoteException. Each event becomes a Bundle with key_event, key_params (the JSON params
        // as a string, or null), key_instant and key_timestamp; key_app_id is added to the outer
        // bundle only when a config exists.
        try {
            if (isTeaServiceConnected()) {
                Message message = new Message();
                message.what = TeaConst.MESSAGE_ID_NEW_EVENTS;
                Bundle bundle = new Bundle();
                message.setData(bundle);
                TeaConfig config = TeaHandler.getTeaHandler().getTeaConfig();
                if (config != null) {
                    bundle.putString("key_app_id", config.getAppId());
                }

                final ArrayList<Bundle> eventArray =
                        new ArrayList<Bundle>(teaEvents.size());
                for (TeaEvent teaEvent : teaEvents) {
                    Bundle event = new Bundle();
                    event.putString("key_event", teaEvent.getEvent());
                    event.putString("key_params", teaEvent.getJsonParams() == null ?
                            null : teaEvent.getJsonParams().toString());
                    event.putBoolean("key_instant", teaEvent.isInstant());
                    event.putLong("key_timestamp", teaEvent.getTimestamp());
                    eventArray.add(event);
                }

                bundle.putParcelableArrayList("key_data", eventArray);
                mMessenger.send(message);
                return true;
            }
        } catch (RemoteException ex) {
            Log.e(TeaConfig.TAG, "TeaServiceProxy onEvent ex: " + ex);
        }
        return false;
    }

    /**
     * Notify server we have start up info(s)
     *
     * @param infos The start up info list
     *
     * @return true if support, otherwise false
     */
    public boolean onStartUpInfo(List<StartUpInfo> infos) {
        // Same message shape as onEvent, but under MESSAGE_ID_STARTUP_INFO and without key_app_id;
        // each record becomes a Bundle of its source position, group id, package, display name,
        // target package and timestamp.
        try {
            if (isTeaServiceConnected()) {
                Message message = new Message();
                message.what = TeaConst.MESSAGE_ID_STARTUP_INFO;
                Bundle bundle = new Bundle();
                message.setData(bundle);

                final ArrayList<Bundle> eventArray =
                        new ArrayList<Bundle>(infos.size());
                for (StartUpInfo info : infos) {
                    Bundle bundleInfo = new Bundle();
                    bundleInfo.putString("key_position", info.getFromPosition());
                    bundleInfo.putString("key_groupid", info.getFromGroupId());
                    bundleInfo.putString("key_package", info.getFromPackageName());
                    bundleInfo.putString("key_display", info.getFromDisplayName());
                    bundleInfo.putString("key_target", info.getTargetPackage());
                    bundleInfo.putLong("key_timestamp", info.getTimeStamp());
                    eventArray.add(bundleInfo);
                }

                bundle.putParcelableArrayList("key_data", eventArray);
                mMessenger.send(message);
                return true;
            }
        } catch (RemoteException ex) {
            Log.e(TeaConfig.TAG, "TeaServiceProxy onEvent ex: " + ex);
        }
        return false;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // A successful connection restores the full retry budget.
        mRetryCount.set(0);
        // The Messenger must exist before the AB SDK version and privacy state are sent through
        // it, and mConnected is set only after those sends, so onEvent and onStartUpInfo stay
        // disabled until then.
        mMessenger = new Messenger(service);
        String abSdkVersion = TeaHandler.getTeaHandler().getAbSDKVersion();
        setAbSdkVersion(abSdkVersion);
        Boolean mayCollect = TeaHandler.getTeaHandler().isPrivacyPolicyConfirmed();
        // Privacy state is forwarded only when the handler reports a value; for null nothing is
        // sent.
        if (mayCollect != null) {
            setPrivacyPolicyConfirmed(mayCollect);
        }
        mConnected.set(true);
        notifyBindCallback(true);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Both are cleared first so that senders see the proxy as disconnected before any retry is
        // scheduled.
        mConnected.set(false);
        mMessenger = null;
        if (!mUnbindMySelf) {
            Log.i(TeaConfig.TAG, "TeaServiceProxy retry times: " + mRetryCount.get());
            // Example: after a connection resets the count to 0, successive disconnects read 0 to
            // 9 and each posts a rebind; the eleventh reads 10 and only logs.
            if (mRetryCount.getAndIncrement() < MAX_RETRY_COUNT) {
                // Runs on the non-main handler fixed in getTeaServiceProxy. The rebind is skipped
                // once unbindService has cleared mContext.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mContext != null) {
                            bindTeaService();
                        }
                    }
                }, RETRY_DELAY);
            } else {
                Log.e(TeaConfig.TAG, "TeaServiceProxy connted to tea service error with "
                        + mRetryCount.get() + " times retry.");
            }
        }
    }

    @Override
    public void onBindingDied(ComponentName name) {
        // A dead binding takes the same path as a disconnect, including the retry schedule.
        onServiceDisconnected(name);
    }

    /**
     * Does nothing when no callback has been set.
     */
    private void notifyBindCallback(boolean connected) {
        if (mBindCallback != null) {
            if (connected) {
                mBindCallback.onTeaServiceConnected();
            } else {
                mBindCallback.onTeaServiceDisconnected();
            }
        }
    }

    /**
     * Sends through mMessenger directly, without checking isTeaServiceConnected, so
     * onServiceConnected can call it before mConnected is set.
     */
    public void setAbSdkVersion(String abSdkVersion) {
        try {
            Message message = new Message();
            message.what = TeaConst.MESSAGE_ID_SET_AB_SDK_VERSION;
            Bundle data = new Bundle();
            data.putString("key_app_id", TeaHandler.getTeaHandler().getTeaConfig().getAppId());
            data.putString("key_ab_sdk_version", abSdkVersion);
            message.setData(data);
            mMessenger.send(message);
        } catch (RemoteException e) {
            Log.e(TeaConfig.TAG, "TeaServiceProxy setAbSdkVersion ex: " + e);
        }
    }

    /**
     * Like setAbSdkVersion, tags the flag with the configured app id and sends without the
     * connection check.
     */
    public void setPrivacyPolicyConfirmed(boolean confirmed) {
        try {
            Message message = new Message();
            message.what = TeaConst.MESSAGE_ID_PRIVACY_POLICY_CONFIRMED;
            Bundle data = new Bundle();
            data.putString("key_app_id", TeaHandler.getTeaHandler().getTeaConfig().getAppId());
            data.putBoolean("key_privacy_confirmed", confirmed);
            message.setData(data);
            mMessenger.send(message);
        } catch (RemoteException e) {
            Log.e(TeaConfig.TAG, "TeaServiceProxy setPrivacyPolicyConfirmed ex: " + e);
        }
    }

    interface BindCallback {
        void onTeaServiceConnected();

        void onTeaServiceDisconnected();
    }

    /**
     * The JVM creates the instance when this class is first used, which happens on the first
     * getTeaServiceProxy call.
     */
    private static final class InternalHolder {
        public static final TeaServiceProxy sTeaServiceProxy =
                new TeaServiceProxy();
    }

    /**
     * Only the first call's handler is kept, and it must be non-null and on a non-main looper or a
     * RuntimeException is thrown. Once a handler is set, later arguments are ignored, even null.
     */
    public static TeaServiceProxy getTeaServiceProxy(Handler handler) {
        if (InternalHolder.sTeaServiceProxy.mHandler == null) {
            if (handler == null || handler.getLooper() == Looper.getMainLooper()) {
                throw new RuntimeException(
                        "A handler needed by TeaServiceProxy and handler should"
                                + " runs in the non-main thread");
            } else {
                InternalHolder.sTeaServiceProxy.mHandler = handler;
            }
        }
        return InternalHolder.sTeaServiceProxy;
    }
}
