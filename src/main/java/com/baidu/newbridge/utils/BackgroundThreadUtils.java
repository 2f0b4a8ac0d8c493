/*
 * Runs submitted tasks on one background thread, in submission order. A static block creates both
 * executors when the class loads. execute recreates the scheduled executor if the field is null.
 * Every method is synchronized on the class, so creating and submitting never overlap.
 */
package com.baidu.newbridge.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public abstract class BackgroundThreadUtils {

    static ScheduledExecutorService scheduledExecutor;
    static ExecutorService executor;

    static {
        initScheduledExecutor();
        initExecutor();
    }

    private static synchronized void initScheduledExecutor() {

        scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
    }

    public static synchronized void execute(Runnable r) {
        if (scheduledExecutor == null) {
            initScheduledExecutor();
        }
        scheduledExecutor.execute(r);
    }

    private static synchronized void initExecutor() {

        executor = Executors.newSingleThreadExecutor();
    }

}
