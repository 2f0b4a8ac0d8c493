/*
 * Process-wide pool of two normal-priority threads for background work, created on the first
 * getInstance call; getInstance is synchronized so only one instance is built.
 */
package com.common.volley.http;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;

public class ThreadPool {

    private ThreadPoolExecutor mDownloadThreadPool = null;

    private static final int POLL_SIZE = 2;

    private static ThreadPool instance = null;

    private ThreadPool() {
        mDownloadThreadPool = (ThreadPoolExecutor)Executors.newFixedThreadPool(POLL_SIZE);
        // The factory is set after construction and still covers every worker, because the fixed
        // pool starts its threads only as tasks arrive.
        mDownloadThreadPool.setThreadFactory(new ThreadFactory() {

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r);
                thread.setPriority(Thread.NORM_PRIORITY);
                return thread;
            }
        });
    }

    public static synchronized ThreadPool getInstance() {
        if (instance == null) {
            instance = new ThreadPool();
        }
        return instance;
    }

    public void execute(Runnable command) {
        mDownloadThreadPool.execute(command);
    }

    /**
     * The instance stays cached after shutdown, and the executor rejects any later execute call.
     */
    public void shutdown() {
        mDownloadThreadPool.shutdown();
    }
}
