package com.baidu.bainuo.component.servicebridge.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on another thread's looper.
 */
public class CallUtil {
    public static void callAsync(Looper looper, Runnable runnable) {
        new Handler(looper).post(runnable);
    }
}
