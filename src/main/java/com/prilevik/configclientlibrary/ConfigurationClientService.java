/*
 * Connects an app to a separate configuration service through a bound AIDL interface and forwards
 * get and set requests to it. getInstance creates one shared instance, whose constructor starts
 * the service and binds to it. The connection callback stores the remote interface in a static
 * field, links to the binder's death and notifies the caller's Handler. Calls made before the
 * connection arrives, or after it is lost, return null or false. A disconnect, binder death or
 * onDestroy clears the interface and the singleton, so the next getInstance builds a fresh one.
 */
package com.prilevik.configclientlibrary;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.prilevik.configclientlibrary.ConfigIntDef.CONFIG_TYPE_FORMAT;
import com.prilevik.configuration.IConfigServiceInterface;

public class ConfigurationClientService implements IBinder.DeathRecipient {

    private final Context mContext;
    /**
     * Static, so each getInstance call replaces the handler that receives bound and unbound
     * messages, even when the instance already exists.
     */
    private static Handler mHandler;
    /**
     * Set only in onServiceConnected. It is null until then and again after a disconnect, binder
     * death or onDestroy, and every forwarding method checks it.
     */
    private static IConfigServiceInterface mIConfigServiceInterface;
    private static volatile ConfigurationClientService sInstance;
    /**
     * True once bindService has accepted the request, which does not mean the connection has been
     * delivered yet.
     */
    private boolean mRemoteServiceExist = false;

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mIConfigServiceInterface = IConfigServiceInterface.Stub.asInterface(service);
            LogUtils.d("IConfigServiceInterface onServiceConnected " + service + " , " + mIConfigServiceInterface);
            try {
                // Registers this instance as the death recipient, so binderDied runs if the
                // service's process dies.
                service.linkToDeath(ConfigurationClientService.this, 0);
                if (mHandler != null) {
                    Message message = mHandler.obtainMessage(Constant.MESSAGE_REMOTE_SERVICE_BOUND);
                    mHandler.sendMessage(message);
                }
                String clientPkg = mContext.getPackageManager().getNameForUid(Binder.getCallingUid());
                LogUtils.d(" client pkg: " + clientPkg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.d("IConfigServiceInterface onServiceDisconnected");
            if ( mHandler != null) {
                Message message = mHandler.obtainMessage(Constant.MESSAGE_REMOTE_SERVICE_UNBOUND);
                mHandler.sendMessage(message);
            }
            // Clearing sInstance makes the next getInstance call construct the client and bind
            // again.
            if (mIConfigServiceInterface != null) {
                mIConfigServiceInterface = null;
                sInstance = null;
            }
        }
    };

    private ConfigurationClientService(Context context) {
        // Keeps the application context, because the instance is held in a static field.
        mContext = context.getApplicationContext();
        CrashHandler.getInstance().init(mContext);
        if (!startBindConfigurationService(mContext)) {
            LogUtils.d("RemoteService is not exist");
        }else {
            if (mHandler != null) {
                // A BOUND message is also posted after 20 ms, whether or not onServiceConnected
                // has run by then.
                mHandler.sendMessageDelayed(mHandler.obtainMessage(Constant.MESSAGE_REMOTE_SERVICE_BOUND), 20);
            }
            LogUtils.d("ConfigurationService RemoteService is  exist");
        }
    }

    public static ConfigurationClientService getInstance(Context context, Handler handler) {
        // The handler is stored before the instance check, so the constructor's delayed message
        // reaches it.
        mHandler = handler;
        // Double-checked locking on the volatile field lets only one thread construct the
        // instance.
        if (sInstance == null) {
            synchronized (ConfigurationClientService.class) {
                if (sInstance == null) {
                    sInstance = new ConfigurationClientService(context);
                }
            }
        }
        return sInstance;
    }

    private boolean startBindConfigurationService(Context context) {
        Intent intent = new Intent();
        intent.setClassName(Constant.PKG_CONFIGURATION_SERVICE, Constant.CLASS_CONFIGURATION_SERVICE);
        // From Android O the service is started with startForegroundService, and below O with
        // startService; in both cases it is started as well as bound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
        // With BIND_AUTO_CREATE the system creates the service if needed; a false result means it
        // could not be bound.
        boolean result = context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        LogUtils.d("bindService intent result:" + result);
        mRemoteServiceExist = result;
        return mRemoteServiceExist;
    }

    private void rebindService(Context context) {
        // Dropping the old interface makes the forwarding calls return null or false until the new
        // connection arrives.
        if (mIConfigServiceInterface != null) {
            mIConfigServiceInterface = null;
        }
        startBindConfigurationService(context);
    }

    private void stopUnbindConfigurationService(Context context) {
        Intent intent = new Intent();
        intent.setClassName(Constant.PKG_CONFIGURATION_SERVICE, Constant.CLASS_CONFIGURATION_SERVICE);
        context.stopService(intent);
        LogUtils.d("stop and unbind ConfigurationService");
        context.unbindService(mServiceConnection);
    }

    @Override
    public void binderDied() {
        LogUtils.d("");
        if (mIConfigServiceInterface != null) {
            mIConfigServiceInterface.asBinder().unlinkToDeath(sInstance, 0);
            mIConfigServiceInterface = null;
            // Clearing sInstance and mHandler stops messages to the old handler and makes the next
            // getInstance rebind.
            sInstance = null;
            mHandler = null;
        }
    }

    public void onDestroy() {
        if (mIConfigServiceInterface != null) {
            mIConfigServiceInterface.asBinder().isBinderAlive();
        }
        stopUnbindConfigurationService(mContext);
        mIConfigServiceInterface = null;
        sInstance = null;
    }

    public String getConfigPropertyDirectAccess(@CONFIG_TYPE_FORMAT int type, String configName, String token) {
        // There are two gates here: the flag rejects the call if binding was never accepted, and
        // the null check covers the gap before the connection arrives. A RemoteException also
        // falls through to null.
        if(!mRemoteServiceExist) {
			LogUtils.w("mRemoteServiceExist is false, should init Configuration or wait service connection ");
            return null;
        }
        if (mIConfigServiceInterface != null) {
            try {
                return mIConfigServiceInterface.getConfigPropertyDirectAccess(type, configName, token);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Uses the same gating as the getters, returning false when not bound, before connection, or
     * on a RemoteException.
     */
    public boolean setConfigPropertyDirectAccess(String pkg, @CONFIG_TYPE_FORMAT int type, String configJson, String category, String token, int priorityLevel) {
        if(!mRemoteServiceExist) {
			LogUtils.w("mRemoteServiceExist is false, should init Configuration or wait service connection ");
            return false;
        }
        if (mIConfigServiceInterface != null) {
            try {
                return  mIConfigServiceInterface.setConfigPropertyDirectAccess(pkg, type, configJson, category, token, priorityLevel);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Same gates as getConfigPropertyDirectAccess, but the service call also receives the package
     * name.
     */
    public String getConfigProperty(String pkg, @CONFIG_TYPE_FORMAT int type, String configName, String token) {
        if(!mRemoteServiceExist) {
			LogUtils.w("mRemoteServiceExist is false, should init Configuration or wait service connection ");
            return null;
        }
        if (mIConfigServiceInterface != null) {
            try {
                return mIConfigServiceInterface.getConfigProperty(pkg, type, configName, token);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns false in the same three cases as setConfigPropertyDirectAccess; otherwise it returns
     * the service's own result.
     */
    public boolean setConfigProperty(String pkg, @CONFIG_TYPE_FORMAT int type, String configJson, String category, String token, int priorityLevel) {
        if(!mRemoteServiceExist) {
            LogUtils.w("mRemoteServiceExist is false, should init Configuration or wait service connection ");
            return false;
        }
        if (mIConfigServiceInterface != null) {
            try {
                return mIConfigServiceInterface.setConfigProperty(pkg, type, configJson, category, token, priorityLevel);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }



}
