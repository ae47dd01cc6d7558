package org.chromium;

import com.bytedance.ttnet.cronet.AbsCronetDependAdapter;

/** Stand-in for the network kernel's holder of the app's adapter. */
public class CronetAppProviderManager {
    private static final CronetAppProviderManager INSTANCE = new CronetAppProviderManager();
    private AbsCronetDependAdapter mAdapter;

    public static CronetAppProviderManager inst() {
        return INSTANCE;
    }

    public void setAdapter(AbsCronetDependAdapter adapter) {
        mAdapter = adapter;
    }
}
