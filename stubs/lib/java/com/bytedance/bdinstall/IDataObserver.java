package com.bytedance.bdinstall;

/** Stand-in for the registration SDK's id listener. */
public interface IDataObserver {
    void onIdLoaded(String did, String iid, String ssid);

    void onRemoteIdGet(boolean changed, String oldDid, String newDid, String oldIid, String newIid,
                       String oldSsid, String newSsid);
}
