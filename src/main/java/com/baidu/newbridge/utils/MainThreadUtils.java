/*
 * Provides a lazily created Handler on the main looper and runs a task synchronously on the main
 * thread from any thread. Off the main thread, the task is wrapped in BlockingRunnable and posted,
 * and the caller blocks until the task has run.
 */
package com.baidu.newbridge.utils;

import android.os.Handler;
import android.os.Looper;

public class MainThreadUtils {

    private static Handler mainHandler;

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }


    public static void runOnMainThread(Runnable task) {
        // On the main thread the task runs inline, because posting and then waiting there would
        // block the very looper that must run it.
        if (Thread.currentThread() != getMainThread()) {
            BlockingRunnable runnable = new BlockingRunnable(task);
            getMainHandler().post(runnable);
            runnable.await();
        } else {
            task.run();
        }
    }

    public static Thread getMainThread() {
        return Looper.getMainLooper().getThread();
    }

    private static final class BlockingRunnable implements Runnable {
        private final Runnable task;
        private boolean finished;

        public BlockingRunnable(Runnable task) {
            this.task = task;
        }

        public void await() {
            synchronized (this) {
                // Looping on finished guards against wakeups that come before the task ran;
                // interrupts are swallowed and the wait continues.
                while (!finished) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        // ignore
                    }
                }
            }
        }

        @Override
        public void run() {
            task.run();
            synchronized (this) {
                finished = true;
                notifyAll();
            }
        }
    }

}
