package com.bytedance.bdinstall;

/** Stand-in for the registration SDK's server address (kept only: registration is not rebuilt). */
public class InstallUrl {
    private final String mDomain;

    private InstallUrl(String domain) {
        mDomain = domain;
    }

    public static InstallUrl createUriByDomain(String domain) {
        return new InstallUrl(domain);
    }
}
