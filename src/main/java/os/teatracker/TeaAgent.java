package os.teatracker;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Static entry point: every call goes to the single handler returned by
 * TeaHandler.getTeaHandler(), so state set here is shared process-wide.
 */
public class TeaAgent {
    /**
     * init only with the following params:
     *
     * @param context Application context
     * @param config  reference to TeaConfig
     */
    public static void init(Context context, TeaConfig config) {
        TeaHandler.getTeaHandler().init(context, config);
    }

    /**
     * Records a non-instant event.
     *
     * @param event  event name
     * @param params reference to JSONObject
     */
    public static void onEvent(String event, JSONObject params) {
        // Checked before the event is built, so a call made before init with an appId throws and
        // records nothing.
        enforceAppId();
        // The event's timestamp is taken here, at call time, not when the handler later processes
        // it.
        TeaHandler.getTeaHandler().onEvent(new TeaEvent(event, TeaUtil.copy(params)));
    }

    /**
     * Records an instant event.
     *
     * @param event  event name
     * @param params reference to JSONObject
     */
    public static void onInstantEvent(String event, JSONObject params) {
        enforceAppId();
        // Same as onEvent, but the third argument marks the event as instant.
        TeaHandler.getTeaHandler().onEvent(new TeaEvent(event, TeaUtil.copy(params), true));
    }

    /**
     * Throws IllegalArgumentException if init has not stored a config, or if its appId is null or
     * empty.
     */
    private static void enforceAppId() {
        TeaConfig config = TeaHandler.getTeaHandler().getTeaConfig();
        if (config == null || TextUtils.isEmpty(config.getAppId())) {
            throw new IllegalArgumentException("You must first call method init to provide" +
                    " an appId via TeaConfig param.");
        }
    }

    public static String getDeviceId() {
        return TeaHandler.getTeaHandler().getDeviceId();
    }

    public static String getInstallId() {
        return TeaHandler.getTeaHandler().getInstallId();
    }

    public static String getUDID() {
        return TeaHandler.getTeaHandler().getUDID();
    }

    public static void addTeaListener(TeaListener listener) {
        TeaHandler.getTeaHandler().addTeaListener(listener);
    }

    public static void removeTeaListener(TeaListener listener) {
        TeaHandler.getTeaHandler().removeTeaListener(listener);
    }

    private static void enforceNonMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("This method can not be called from the main application thread");
        }
    }

    public static void setAbSDKVersion(String version) {
        TeaHandler.getTeaHandler().setAbSDKVersion(version);
    }

    public static void setPrivacyPolicyConfirmed(boolean confirmed) {
        TeaHandler.getTeaHandler().setPrivacyPolicyConfirmed(confirmed);
    }

    public static void onStartUp(String position, String groupId, String pkg) {
        TeaHandler.getTeaHandler().onStartUp(position, groupId, pkg);
    }

    /**
     * Callbacks for identifiers that become available after loading.
     */
    public interface TeaListener {
        /**
         * Callback after the device ID has been loaded.
         *
         * @param deviceId current device ID
         */
        void onDeviceIdLoaded(String deviceId);

        /**
         * Callback after the install ID has been loaded.
         *
         * @param installId current install ID
         */
        void onInstallIdLoaded(String installId);
    }
}
