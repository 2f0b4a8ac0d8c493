package com.baidu.ultranet.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on a handler's thread.
 */
public final class Tasks {
    private Tasks() {
    }

    /**
     * Runs the task now when already on the handler's thread, else posts it there.
     */
    public static void post(Runnable task, Handler handler) {
        if (Looper.myLooper() == handler.getLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }
}
