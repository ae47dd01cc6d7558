package com.prilevik.pui.ttnet;

import android.app.Application;
import android.content.Context;

import com.bytedance.ttnet.ITTNetDepend;

/**
 * What the app hands the network stack at start-up: its application context.
 */
public class TTNetDependencyAdapter implements ITTNetDepend {

    private final Application mApplication;

    public TTNetDependencyAdapter(Application application) {
        mApplication = application;
    }

    @Override
    public Context getContext() {
        return mApplication;
    }
}
