/*
 * Routes tracker calls from any thread onto one background handler thread, where events and
 * startup records are queued until the tracker has been initialised and its service is bound, and
 * then handed to a service proxy in batches. init must run first: it reads the app id from the
 * manifest meta-data, stores the config and application context, and queues the init message ahead
 * of later work. Device and install ids come from one of two sources. If an optional install
 * component is found by reflection, it reports them through a callback. Otherwise the device id is
 * read from a content provider, and a content observer tells registered listeners when it changes.
 * Listeners are held as weak references in a synchronized list shared by caller threads and the
 * handler thread.
 */
package os.teatracker;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dispatches tracker work to a background handler thread.
 */
class TeaHandler extends BaseHandler implements IBdInstall.InstallCallBack {
    private static final String TAG = TeaHandler.class.getSimpleName();
    /**
     * Message codes for WorkHandler.handleMessage; each public entry point that defers work posts
     * one of these with its payload in Message.obj.
     */
    private static final int MSG_INIT = 1;
    private static final int MSG_EVENT = 2;
    private static final int MSG_TEA_SERVICE_CONNECTED = 3;
    private static final int MSG_QUIT = 4;
    private static final int MSG_SET_AB_SDK_VERSION = 5;
    private static final int MSG_SET_PRIVACY_POLICY_CONFIRMED = 6;
    private static final int MSG_STARTUP_INFO = 7;

    private Context mContext;
    private WorkHandler mHandler;
    /**
     * Volatile because init writes it on the caller thread and onQuit clears it, while other
     * threads read it through getTeaConfig.
     */
    private volatile TeaConfig mConfig;
    private String mAbSDKVersion;
    /**
     * Stays null until setPrivacyPolicyConfirmed runs, so callers can tell "never set" apart from
     * false.
     */
    private Boolean mIsPrivacyPolicyConfirmed = null;
    private String mDeviceId;
    private ContentObserver mAppServiceObserver;
    /**
     * Set by checkBdInstall during init. When true, ids come from onGetDeviceId and no content
     * observer is registered.
     */
    private boolean mBdInstall;
    private String mInstallId;
    /**
     * Weak references let a listener that is no longer referenced elsewhere be collected without
     * an explicit remove; cleared entries are skipped when notifying and pruned in
     * removeTeaListener.
     */
    List<WeakReference<TeaAgent.TeaListener>> mListeners
            = Collections.synchronizedList(new ArrayList<>());

    /**
     * Starts a dedicated looper thread. getLooper blocks until that thread's looper exists, so the
     * WorkHandler is bound to it before the constructor returns.
     */
    public TeaHandler() {
        HandlerThread hThread = new HandlerThread("Tea Handler");
        hThread.start();
        mHandler = new WorkHandler(Objects.requireNonNull(hThread.getLooper()));
    }

    @Override
    public void addTeaListener(TeaAgent.TeaListener listener) {
        // The observer is created and registered on the handler thread, so the null check and the
        // assignment cannot race with the unregistering block posted by removeTeaListener. It
        // relies on mContext, which init sets.
        mHandler.post(() -> {
            if (mAppServiceObserver == null && !mBdInstall) {
                // Passing mHandler makes onChange run on the handler thread. It fetches the
                // current device id and pushes it to every live listener.
                mAppServiceObserver = new ContentObserver(mHandler) {
                    @Override
                    public void onChange(boolean selfChange, Uri uri) {
                        if (uri.equals(TeaConst.URI_DEVICE_ID)) {
                            String val = getDeviceId();
                            // send back to every listener; the list's lock keeps other threads out
                            synchronized (mListeners) {
                                for (WeakReference<TeaAgent.TeaListener> refsListener: mListeners) {
                                    TeaAgent.TeaListener teaListener = refsListener.get();
                                    if (teaListener == null) {
                                        continue;
                                    }
                                    teaListener.onDeviceIdLoaded(val);
                                }
                            }
                        }
                    }
                };
                // With notifyForDescendants set to false, only changes to exactly this URI trigger
                // onChange.
                mContext.getContentResolver().registerContentObserver(TeaConst.URI_DEVICE_ID, false, mAppServiceObserver);
            }
        });
        // The listener is added right away on the caller thread, before the posted block runs. A
        // device id change delivered after that block runs will therefore reach it.
        if (listener != null) {
            mListeners.add(new WeakReference<>(listener));
        }
    }

    /**
     * Removes the first entry for this listener, matched by identity, and also prunes cleared
     * references seen before it. For the list [cleared, A, B], removing A drops both the cleared
     * entry and A and leaves [B]. Entries after the match are not examined.
     */
    @Override
    public void removeTeaListener(TeaAgent.TeaListener listener) {
        synchronized (mListeners) {
            Iterator<WeakReference<TeaAgent.TeaListener>> listenerIterator = mListeners.iterator();
            while (listenerIterator.hasNext()) {
                WeakReference<TeaAgent.TeaListener> ref = listenerIterator.next();
                if (ref.get() != null && ref.get() == listener) {
                    listenerIterator.remove();
                    break;
                } else if (ref.get() == null) {
                    listenerIterator.remove();
                }
            }
        }
        // The emptiness check is repeated inside the posted block because a listener may be added
        // between posting and running; the observer is unregistered only if the list is still
        // empty on the handler thread.
        if (mListeners.size() == 0 && mAppServiceObserver != null) {
            mHandler.post(() -> {
                if (mListeners.size() == 0 && mAppServiceObserver != null) {
                    mContext.getContentResolver().unregisterContentObserver(mAppServiceObserver);
                    mAppServiceObserver = null;
                }
            });
        }
    }

    @Override
    public void setAbSDKVersion(String abSDKVersion) {
        // Stored here so that getAbSDKVersion answers at once. The message forwards the value to
        // the proxy, which only happens after init and while the service is connected.
        mAbSDKVersion = abSDKVersion;
        Message msg = Message.obtain(mHandler, MSG_SET_AB_SDK_VERSION, abSDKVersion);
        msg.sendToTarget();
    }

    @Override
    public void setPrivacyPolicyConfirmed(boolean isPrivacyPolicyConfirmed) {
        mIsPrivacyPolicyConfirmed = isPrivacyPolicyConfirmed;
        Message msg = Message.obtain(mHandler, MSG_SET_PRIVACY_POLICY_CONFIRMED, isPrivacyPolicyConfirmed);
        msg.sendToTarget();
    }

    @Override
    public void onStartUp(String fromPosition, String fromGroupId, String targetPackage) {
        // The record is filled on the calling thread, so the timestamp is the call time, not the
        // time the handler processes it. It carries this app's package name and label as the
        // source.
        StartUpInfo info = new StartUpInfo();
        info.setFromPosition(fromPosition);
        info.setFromGroupId(fromGroupId);
        info.setTargetPackage(targetPackage);
        info.setFromPackageName(getContext().getPackageName());
        info.setTimeStamp(System.currentTimeMillis());
        CharSequence appName = getContext().getPackageManager().getApplicationLabel(getContext().getApplicationInfo());
        info.setFromDisplayName(appName.toString());
        Message msg = Message.obtain(mHandler, MSG_STARTUP_INFO, info);
        msg.sendToTarget();
    }

    @Override
    public Boolean isPrivacyPolicyConfirmed() {
        return mIsPrivacyPolicyConfirmed;
    }

    @Override
    public String getAbSDKVersion() {
        return mAbSDKVersion;
    }

    @Override
    public void init(Context context, TeaConfig teaConfig) {
        if (context == null) {
            throw new IllegalArgumentException("context can't be null when initing Tea tracker.");
        }

        String teaTrackerAppId = null;
        Bundle metaData = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The id must be present as the key teatracker_app_id. getString yields an empty or
            // null value when the manifest stores it as an integer, so getInt is tried next. An
            // integer value of 0 counts as missing.
            if (packageInfo.applicationInfo.metaData != null && packageInfo.applicationInfo.metaData.containsKey("teatracker_app_id")) {
                metaData = packageInfo.applicationInfo.metaData;
                teaTrackerAppId = packageInfo.applicationInfo.metaData.getString("teatracker_app_id");
                if (TextUtils.isEmpty(teaTrackerAppId)) {
                    // the app id may be declared as an integer
                    int appId = packageInfo.applicationInfo.metaData.getInt("teatracker_app_id", 0);
                    if (appId != 0) {
                        teaTrackerAppId = String.valueOf(appId);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TeaConfig.TAG, "get package info error!", e);
        }

        // Both a missing key and a package lookup failure leave the id empty, so either one ends
        // with this exception.
        if (TextUtils.isEmpty(teaTrackerAppId)) {
            throw new IllegalArgumentException("teatracker_app_id must be declared in manifest as meta data");
        }

        // A null config is replaced with defaults, but the manifest app id always overrides
        // whatever app id the config held.
        if (teaConfig == null) {
            teaConfig = new TeaConfig();
        }
        teaConfig.setAppId(teaTrackerAppId);

        // The application context is kept so that an Activity passed in is not retained for the
        // handler's lifetime.
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        mConfig = teaConfig;
        mHandler.setContext(mContext);
        // Queued before any later onEvent message from this thread, so WorkHandler sees the global
        // params before it processes those events.
        Message msg = Message.obtain(mHandler, MSG_INIT, teaConfig.getGlobalParams());
        msg.sendToTarget();
        // Runs after mConfig and mContext are set because registration reads the app id, name and
        // channel from mConfig.
        checkBdInstall(metaData);
    }

    /**
     * Looks up the optional install component by class name. If it is present, an instance is
     * created through its no-arg constructor and registered with this object as its callback; if
     * it is absent, the provider path is used.
     */
    private void checkBdInstall(Bundle metaData) {
        Class impl = null;
        try {
            impl  = Class.forName("os.teatracker.BdInstallImpl");
        } catch (ClassNotFoundException ignored) {}
        mBdInstall = impl != null;
        if (mBdInstall) {
            try {
                IBdInstall teaInstall = (IBdInstall) impl.newInstance();
                Bundle params = new Bundle();
                params.putString("app_id", mConfig.getAppId());
                params.putString("app_name", mConfig.getAppName());
                params.putString("app_channel", mConfig.getChannel());
                params.putBundle("meta_data", metaData);
                teaInstall.register(mContext, mHandler, params, this);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onEvent(TeaEvent teaEvent) {
        Message msg = Message.obtain(mHandler, MSG_EVENT, teaEvent);
        msg.sendToTarget();
    }

    @Override
    public String getDeviceId() {
        // With the install component, the value is whatever onGetDeviceId last delivered, so it is
        // null until that callback has run.
        if (mBdInstall) {
            return mDeviceId;
        }
        try {
            // Asks the provider for the id. ContentResolver.call throws IllegalArgumentException
            // for an unknown authority, which is caught here so that this method returns null
            // instead.
            Bundle result = mContext.getContentResolver().call(TeaConst.URI_DEVICE_ID, "getDeviceId", null, null);
            if (result != null) {
                return result.getString("key_device_info");
            }
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public String getInstallId() {
        if (mBdInstall) {
            return mInstallId;
        }
        // Without the install component, a fixed marker string is returned instead of null.
        return "INVALID_IID_MISSING_BDINSTALL";
    }

    @Override
    public void onGetDeviceId(String did, String iid) {
        // Posted so that the fields are written and listeners are notified on the handler thread,
        // the same thread as the observer's callbacks. Each live listener receives both ids.
        mHandler.post(() -> {
            mDeviceId = did;
            mInstallId = iid;
            synchronized (mListeners) {
                for (WeakReference<TeaAgent.TeaListener> refsListener: mListeners) {
                    TeaAgent.TeaListener teaListener = refsListener.get();
                    if (teaListener == null) {
                        continue;
                    }
                    teaListener.onDeviceIdLoaded(mDeviceId);
                    teaListener.onInstallIdLoaded(mInstallId);
                }
            }
        });
    }

    @Override
    public String getUDID() {
        try {
            // Same provider pattern as getDeviceId, but on the authority URI and reading the key
            // key_client_udid; it returns null on a missing result or an unknown provider.
            Bundle result = mContext.getContentResolver().call(TeaConst.AUTHORITY_URI, "getUDID", null, null);
            if (result != null) {
                return result.getString("key_client_udid");
            }
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public void onQuit() {
        if (mAppServiceObserver != null) {
            mContext.getContentResolver().unregisterContentObserver(mAppServiceObserver);
        }
        // MSG_QUIT is sent before quitSafely. quitSafely still delivers messages that are already
        // due, so WorkHandler.onQuit runs and releases the proxy before the loop ends. Messages
        // posted with a later time are dropped.
        Message message = Message.obtain(mHandler, MSG_QUIT);
        message.sendToTarget();
        mHandler.getLooper().quitSafely();
        // After quit, getTeaConfig returns null.
        mConfig = null;
    }

    @Override
    TeaConfig getTeaConfig() {
        return mConfig;
    }

    @Override
    Context getContext() {
        return mContext;
    }


    /**
     * Runs on the "Tea Handler" thread and owns all queuing state, so its caches and proxy are
     * touched only from handleMessage and need no locking. Events wait in mEventsCache until init
     * has run and the service is connected, then go out as one batch.
     */
    private static class WorkHandler extends Handler {

        /**
         * Limit on each cache when it evicts. A new item past this size drops the oldest one
         * unless the add passes byPass.
         */
        private static final int MAX_CACHE_SIZE = 100;

        private List<TeaEvent> mEventsCache = new ArrayList<>();
        /**
         * Volatile because setContext is called from init's thread, while it is read here.
         */
        private volatile Context mContext;
        private TeaServiceProxy mTeaServiceProxy;
        private Map<String, Object> mGlobalParams;
        private AtomicBoolean mInitDone = new AtomicBoolean(false);
        private List<StartUpInfo> mStartUpInfoCache = new ArrayList<>();
        /**
         * Connection callbacks are turned into MSG_TEA_SERVICE_CONNECTED, so the flush of cached
         * work happens on this handler's thread in queue order.
         */
        private TeaServiceProxy.BindCallback mCallback = new TeaServiceProxy.BindCallback() {
            @Override
            public void onTeaServiceConnected() {
                Log.i(TeaConfig.TAG, "Tea service connected...");
                WorkHandler.this.sendEmptyMessage(MSG_TEA_SERVICE_CONNECTED);
            }

            @Override
            public void onTeaServiceDisconnected() {
                Log.i(TeaConfig.TAG, "Tea service disconnected...");
            }
        };

        WorkHandler(Looper looper) {
            super(looper);
            // Passing this handler to the proxy factory precedes setting the callback, which posts
            // back to this handler on connect.
            mTeaServiceProxy = TeaServiceProxy.getTeaServiceProxy(this);
            mTeaServiceProxy.setBindCallback(mCallback);
        }

        public void setContext(Context ctx) {
            this.mContext = ctx;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            if (TeaConfig.DEBUG) {
                Log.d(TeaConfig.TAG, "TeaHandler handle msg: " + msg.what);
            }
            // MSG_STARTUP_INFO falls through to default, which only breaks, so its behaviour is
            // the same as with a break.
            switch (msg.what) {
                case MSG_INIT:
                    onInit((Map<String, Object>) msg.obj);
                    break;
                case MSG_EVENT:
                    onEvent((TeaEvent) msg.obj);
                    break;
                case MSG_TEA_SERVICE_CONNECTED:
                    onTeaServiceConnected();
                    break;
                case MSG_QUIT:
                    onQuit();
                    break;
                case MSG_SET_AB_SDK_VERSION:
                    setAbSdkVersion((String) msg.obj);
                    break;
                case MSG_SET_PRIVACY_POLICY_CONFIRMED:
                    setPrivacyPolicyConfirmed((Boolean) msg.obj);
                    break;
                case MSG_STARTUP_INFO:
                    onStartupInfo((StartUpInfo) msg.obj);
                default:
                    break;
            }
        }

        private void setAbSdkVersion(String abSdkVersion) {
            // A value that arrives before init or while the service is disconnected is not
            // forwarded here; only the outer field keeps it.
            if (!mInitDone.get()) {
                Log.i(TeaConfig.TAG, "setAbSdkVersion before init");
                return;
            }
            if (mTeaServiceProxy.isTeaServiceConnected()) {
                mTeaServiceProxy.setAbSdkVersion(abSdkVersion);
            }
        }

        private void setPrivacyPolicyConfirmed(boolean isPrivacyPolicyConfirmed) {
            if (!mInitDone.get()) {
                Log.i(TeaConfig.TAG, "setPrivacyPolicyConfirmed before init");
                return;
            }
            if (mTeaServiceProxy.isTeaServiceConnected()) {
                mTeaServiceProxy.setPrivacyPolicyConfirmed(isPrivacyPolicyConfirmed);
            }
        }

        private void onInit(Map<String, Object> globalParams) {
            Log.i(TeaConfig.TAG, "TeaHandler onInit...");
            // Binding is attempted only when TeaUtil reports the tracker as granted. A connected
            // callback then flushes anything cached before init.
            if (TeaUtil.isTrackerGranted(mContext) && !mTeaServiceProxy.isTeaServiceConnected()) {
                mTeaServiceProxy.bindService(mContext);
            }
            // Params are stored before the flag is set, so any later event that sees init as done
            // also finds them for merging.
            mGlobalParams = globalParams;
            mInitDone.set(true);
        }

        private void onEvent(final TeaEvent teaData) {
            if (teaData == null) {
                return;
            }

            // If a connected message is already waiting, the event joins the cache instead of
            // being sent now. The waiting flush then sends it after the earlier cached events,
            // which keeps their order.
            if (!mInitDone.get() || hasMessages(MSG_TEA_SERVICE_CONNECTED)) {
                Log.i(TeaConfig.TAG, "onEvent before Init=" + mInitDone.get());
                cacheEvent(teaData, false);
                return;
            }

            // Losing the grant tears the handler down completely, through the same path as
            // MSG_QUIT.
            if (!TeaUtil.isTrackerGranted(mContext)) {
                Log.i(TeaConfig.TAG, "Tea tracker unranted.");
                onQuit();
                return;
            }

            // merge global params
            mergeParams(teaData);

            // first, check the connection
            if (mTeaServiceProxy.isTeaServiceConnected()) {
                // byPass skips eviction here, so a full cache of unsent events plus this one grows
                // to 101 rather than dropping the oldest. The whole cache is then sent as one
                // batch.
                cacheEvent(teaData, true);
                onEvent(mEventsCache);
            } else {
                // While disconnected, the event is kept subject to the size limit and a bind is
                // requested. The connected message later flushes the cache.
                cacheEvent(teaData, false);
                mTeaServiceProxy.bindService(mContext);
            }
        }

        /**
         * Mirrors onEvent(TeaEvent) for startup records, but with its own cache and no
         * global-param merge.
         */
        private void onStartupInfo(StartUpInfo info) {
            if (info == null) {
                return;
            }

            if (!mInitDone.get() || hasMessages(MSG_TEA_SERVICE_CONNECTED)) {
                Log.i(TeaConfig.TAG, "onStartUpinfo before Init=" + mInitDone.get());
                cacheStartUpInfo(info, false);
                return;
            }

            if (!TeaUtil.isTrackerGranted(mContext)) {
                Log.i(TeaConfig.TAG, "Tea tracker unranted.");
                onQuit();
                return;
            }

            // first, check the connection
            if (mTeaServiceProxy.isTeaServiceConnected()) {
                cacheStartUpInfo(info, true);
                onStartupInfo(mStartUpInfoCache);
            } else {
                cacheStartUpInfo(info, false);
                mTeaServiceProxy.bindService(mContext);
            }
        }

        private void cacheStartUpInfo(StartUpInfo info, boolean byPass) {
            if (info == null) {
                return;
            }

            if (mStartUpInfoCache.size() >= MAX_CACHE_SIZE && !byPass) {
                mStartUpInfoCache.remove(0);
            }

            mStartUpInfoCache.add(info);
        }

        private void mergeParams(TeaEvent teaEvent) {
            if (teaEvent == null) {
                return;
            }

            JSONObject param = teaEvent.getJsonParams();
            // A missing params object becomes a new one. If there are no global params, the
            // original event is left untouched and the new object is never stored.
            param = param == null ? new JSONObject() : param;

            if (mGlobalParams == null || mGlobalParams.isEmpty()) {
                return;
            }

            try {
                for (Map.Entry<String, Object> entry : mGlobalParams.entrySet()) {
                    String k = entry.getKey();
                    Object v = entry.getValue();
                    // put replaces an existing key, so a global param wins over an event param
                    // with the same name. Merging the same event twice gives the same result.
                    param.put(k, v);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // In finally, so any keys copied before a JSONException are still attached to the
                // event.
                teaEvent.setJsonParams(param);
            }
        }

        private void cacheEvent(TeaEvent teaEvent, boolean byPass) {
            if (teaEvent == null) {
                return;
            }

            // With MAX_CACHE_SIZE 100 and 100 cached events, a normal add removes index 0, the
            // oldest, and the size stays at 100.
            if (mEventsCache.size() >= MAX_CACHE_SIZE && !byPass) {
                mEventsCache.remove(0);
            }

            mEventsCache.add(teaEvent);
        }

        private void onTeaServiceConnected() {
            // Nothing is sent when both caches are empty, for example after a bind triggered by an
            // event that was already delivered.
            if (mEventsCache.isEmpty() && mStartUpInfoCache.isEmpty()) {
                // do nothing
                return;
            }

            // check connection
            if (mTeaServiceProxy.isTeaServiceConnected()) {
                // Events cached before init never went through mergeParams, so every cached event
                // is merged here. Those already merged come out the same.
                for (TeaEvent teaEvent: mEventsCache) {
                    mergeParams(teaEvent);
                }
                onEvent(mEventsCache);
                onStartupInfo(mStartUpInfoCache);
            }
        }

        private void onEvent(List<TeaEvent> teaEvents) {
            if (teaEvents == null || teaEvents.isEmpty()) {
                return;
            }

            if (mTeaServiceProxy.isTeaServiceConnected()) {
                // The cache is cleared only when the proxy reports success, so a failed send keeps
                // the events for the next flush.
                if (mTeaServiceProxy.onEvent(teaEvents)) {
                    if (TeaConfig.DEBUG) {
                        Log.d(TeaConfig.TAG, "TeaHandler onEvent done: " + teaEvents);
                    }
                    teaEvents.clear();
                }
            } else {
                // rebind service
                mTeaServiceProxy.bindService(mContext);
            }
        }

        private void onStartupInfo(List<StartUpInfo> infos) {
            if (infos == null || infos.isEmpty()) {
                return;
            }

            if (mTeaServiceProxy.isTeaServiceConnected()) {
                // Same contract as the event batch: the records are cleared only when the proxy
                // reports success.
                if (mTeaServiceProxy.onStartUpInfo(infos)) {
                    if (TeaConfig.DEBUG) {
                        Log.d(TeaConfig.TAG, "TeaHandler oninfo done: " + infos);
                    }
                    infos.clear();
                }
            } else {
                // rebind service
                mTeaServiceProxy.bindService(mContext);
            }
        }

        private void onQuit() {
            Log.i(TeaConfig.TAG, "TeaHandler onQuit...");
            // Reached through MSG_QUIT or a revoked grant. It unbinds and drops the proxy, the
            // cache and the context, then stops this looper.
            if (mEventsCache != null) {
                mEventsCache.clear();
                // Null afterwards, as is the proxy, so this handler is not usable once it has
                // quit; its looper ends too, so no later message reaches them.
                mEventsCache = null;
            }
            if (mTeaServiceProxy != null) {
                mTeaServiceProxy.unbindService();
                // The callback is detached before the reference is dropped, so the proxy no longer
                // posts connected messages to this handler.
                mTeaServiceProxy.setBindCallback(null);
                mTeaServiceProxy = null;
            }
            mContext = null;
            // Ends the thread's loop once messages already due are handled. Any public call made
            // after that posts to a looper that has already quit.
            getLooper().quitSafely();
        }
    }
}
