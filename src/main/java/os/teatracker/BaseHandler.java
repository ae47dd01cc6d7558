/*
 * Abstract contract for the tracker handler: startup with a config, ids, event delivery,
 * listeners, the AB version, privacy consent and launch or quit hooks. getTeaHandler always
 * returns one shared TeaHandler.
 */
package os.teatracker;

import android.content.Context;

abstract class BaseHandler {

    /**
     * The JVM builds the holder class, and so the handler, only on the first getTeaHandler call,
     * and it does so once.
     */
    private static class InstanceHolder {
        public static final TeaHandler sTeaHandler = new TeaHandler();
    }

    public static BaseHandler getTeaHandler() {
        return InstanceHolder.sTeaHandler;
    }

    public abstract void init(Context context, TeaConfig teaConfig);

    public abstract String getDeviceId();

    public abstract String getInstallId();

    public abstract String getUDID();

    public abstract void onEvent(TeaEvent teaEvent);

    public abstract void addTeaListener(TeaAgent.TeaListener teaListener);

    public abstract void removeTeaListener(TeaAgent.TeaListener teaListener);

    abstract TeaConfig getTeaConfig();

    abstract Context getContext();

    public abstract String getAbSDKVersion();

    public abstract void setAbSDKVersion(String version);

    public abstract Boolean isPrivacyPolicyConfirmed();

    public abstract void setPrivacyPolicyConfirmed(boolean privacyPolicyConfirmed);

    public abstract void onStartUp(String fromPosition, String fromGroupId, String targetPackage);

    public abstract void onQuit();
}
