package org.chromium;

import com.bytedance.ttnet.cronet.AbsCronetDependAdapter;

/** Stand-in for the network kernel's holder of the app's adapter. */
public class CronetDependManager {
    private static final CronetDependManager INSTANCE = new CronetDependManager();
    private AbsCronetDependAdapter mAdapter;

    public static CronetDependManager inst() {
        return INSTANCE;
    }

    public void setAdapter(AbsCronetDependAdapter adapter) {
        mAdapter = adapter;
    }
}
