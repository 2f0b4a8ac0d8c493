/*
 * Runs tasks on one shared four-thread pool and creates a new pool if the current one has been
 * shut down. execute is synchronized, so the check and the submit happen together.
 */
package com.baidu.nuomi.andpatch.util;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPool {

    private static ExecutorService executor = Executors.newFixedThreadPool(4);

    private static synchronized void ensureExecutor() {

        if (executor == null || executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(4);
        }
    }

    public static synchronized void execute(Runnable runnable) {
        Log.d("ThreadPool", "execute:" + runnable.getClass().getName());
        ensureExecutor();
        executor.execute(runnable);
    }
}
