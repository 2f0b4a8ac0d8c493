package com.baidu.tuan.core.util;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

/**
 * One shared background thread for light work that must run in order.
 */
public class Daemon {
    private static HandlerThread thread;

    public static synchronized Looper looper() {
        if (thread == null) {
            thread = new HandlerThread("daemon", Process.THREAD_PRIORITY_BACKGROUND);
            thread.start();
        }
        return thread.getLooper();
    }
}
