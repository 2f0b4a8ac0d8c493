/*
 * Runs submitted tasks on a shared fixed pool of four threads, and recreates the pool lazily once
 * it has been shut down. Every method locks the class, so the shut-down check and the submission
 * cannot interleave with shutDown.
 */
package com.baidu.bainuo.component.utils;

import com.baidu.tuan.core.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池,要运行的任务最后都会在线程池中执行
 */
public class ThreadPool {


    private static final String TAG = "ThreadPool";
    private static final int POOL_SIZE = 4;
    private static ExecutorService EXECUTOR = Executors.newFixedThreadPool(POOL_SIZE);

    public synchronized static void execute(Runnable runnable) {
        Log.i(TAG, "execute:" + runnable.getClass().getName());
        // A call to execute after shutDown gets a fresh pool rather than a rejection.
        initExecutor();
        EXECUTOR.execute(runnable);
    }

    private static synchronized void initExecutor() {
        if (EXECUTOR == null || EXECUTOR.isShutdown()) {
            EXECUTOR = Executors.newFixedThreadPool(POOL_SIZE);
        }
    }

    public synchronized static void shutDown() {
        if (EXECUTOR != null && !EXECUTOR.isShutdown()) {
            EXECUTOR.shutdown();
        }
    }
}
