package os.teatracker;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

/**
 * Device registration that TeaHandler loads by reflection (BdInstallImpl); the device and install
 * ids come back through the callback.
 */
public interface IBdInstall {

    void register(Context context, Handler handler, Bundle bundle, InstallCallBack callBack);

    interface InstallCallBack {
        void onGetDeviceId(String did, String iid);
    }
}
