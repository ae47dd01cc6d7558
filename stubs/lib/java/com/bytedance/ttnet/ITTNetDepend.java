package com.bytedance.ttnet;

import android.content.Context;

/** Stand-in for what the app hands the network stack at start-up: its context. */
public interface ITTNetDepend {
    Context getContext();
}
