package com.bytedance.bdinstall;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Stand-in for the registration SDK's IO thread pool. */
class ExecutorUtil {
    private static final ExecutorService IO = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "bdinstall-io");
        thread.setDaemon(true);
        return thread;
    });

    static <T> Future<T> submitToIOExecutor(Callable<T> task) {
        return IO.submit(task);
    }
}
