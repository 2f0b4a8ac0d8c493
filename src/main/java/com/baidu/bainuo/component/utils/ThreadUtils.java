/*
 * Thread helpers that compare the current Looper with the main Looper, either to assert
 * main-thread use or to run a task there.
 */
package com.baidu.bainuo.component.utils;

import android.os.Handler;
import android.os.Looper;

import com.baidu.tuan.core.util.Log;

public class ThreadUtils {

    private static final String TAG = ThreadUtils.class.getSimpleName();

    public static void checkMain() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("should call on main thread");
        }
    }

    /**
     * run in ui thread
     */
    public static void runOnUiThread(Runnable runnable, Handler handler) {
        if (runnable == null) {
            Log.w(TAG, "runnable is null");
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // Off the main thread, the handler's Looper decides where the task runs, so the
            // handler must be non-null and on the main Looper.
            handler.post(runnable);
        }
    }
}
