/*
 * Shared constants for messages and lookups: four message ids, keys for message fields, a content
 * authority and URIs, and parameter, id and method names. The classes here use only AUTHORITY,
 * which is repeated as the package name. Every value is a compile-time constant except the two Uri
 * fields, which are built once when the class loads.
 */
package os.teatracker;

import android.net.Uri;

public class TeaConst {
    /**
     * The ids run 101 to 104 and must stay distinct so each kind of message can be told apart.
     */
    public static final int MESSAGE_ID_NEW_EVENTS = 101;
    public static final int MESSAGE_ID_SET_AB_SDK_VERSION = 102;
    public static final int MESSAGE_ID_PRIVACY_POLICY_CONFIRMED = 103;
    public static final int MESSAGE_ID_STARTUP_INFO = 104;

    public static final String AUTHORITY = "os.teatracker";
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
    public static final Uri URI_DEVICE_ID = Uri.parse("content://" + AUTHORITY + "/" + TeaConst.METHOD_GET_DEVICE_ID);

    public static final String MESSAGE_KEY_DATA = "key_data";
    public static final String MESSAGE_KEY_TIMESTAMP = "key_timestamp";
    public static final String MESSAGE_KEY_APP_ID = "key_app_id";
    public static final String MESSAGE_KEY_INSTANT = "key_instant";
    public static final String MESSAGE_KEY_EVENT = "key_event";
    public static final String MESSAGE_KEY_PARAMS = "key_params";
    public static final String MESSAGE_KEY_AB_SDK_VERSION = "key_ab_sdk_version";
    public static final String MESSAGE_KEY_PRIVACY_POLICY_CONFIRMED = "key_privacy_confirmed";
    public static final String MESSAGE_KEY_POSITION = "key_position";
    public static final String MESSAGE_KEY_GROUPID = "key_groupid";
    public static final String MESSAGE_KEY_PACKAGE = "key_package";
    public static final String MESSAGE_KEY_DISPLAY = "key_display";
    public static final String MESSAGE_KEY_TARGET = "key_target";

    // enter_from param keys
    public static final String KEY_ENTER_FROM_POSITION = "enter_from_position";
    public static final String KEY_ENTER_FROM_GROUPID = "enter_from_groupid";
    public static final String KEY_ENTER_FROM_PACKAGE = "enter_from_packagename";
    public static final String KEY_ENTER_FROM_DISPLAY = "enter_from_displayname";

    // public param keys
    public static final String PUBLIC_KEY_PKG_NAME = "package_name";
    public static final String PUBLIC_KEY_APP_VERSION = "app_version";
    public static final String PUBLIC_KEY_APP_VERSION_CODE = "app_version_code";
    public static final String PUBLIC_KEY_APP_DISPLAY_NAME = "display_name";
    public static final String PUBLIC_KEY_APP_TYPE_VR = "app_type_vr";

    // id keys
    public static final String KEY_DEVICE_ID = "key_device_info";
    public static final String KEY_CLIENT_UDID = "key_client_udid";

    // method names
    public static final String METHOD_GET_DEVICE_ID = "getDeviceId";
    public static final String METHOD_GET_UDID = "getUDID";
}
