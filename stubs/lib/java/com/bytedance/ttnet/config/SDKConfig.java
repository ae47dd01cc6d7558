package com.bytedance.ttnet.config;

/** Stand-in for the network stack's SDK switches. */
public class SDKConfig {
    private static boolean sRegisterSdk = true;

    public static void disableRegisterSdk() {
        sRegisterSdk = false;
    }
}
