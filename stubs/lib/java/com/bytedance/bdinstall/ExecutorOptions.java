package com.bytedance.bdinstall;

import android.os.Looper;

import java.util.concurrent.Executor;

/** Stand-in for the registration SDK's threads: start() works on workLooper. */
public class ExecutorOptions {
    public Executor networkExecutor;
    public Looper workLooper;
}
