/*
 * Wraps android.util.Log so that each call writes only when its priority is at least the shared
 * static logLevel.
 */
package com.baidu.tuan.businesscore.util;

import android.util.Log;

/**
 * 日志工具，低于 logLevel 的日志不输出
 */
public class LogUtil2 {

    private static final String DEFAULT_TAG = "businesscore";

    /**
     * Lowest android.util.Log priority that is written. BDApplication sets it from the debuggable
     * flag: VERBOSE for debug builds, Integer.MAX_VALUE (nothing) otherwise.
     */
    public static int logLevel = Log.DEBUG;

    public static boolean isLoggable(int level) {
        // Every logging method passes its own priority here before calling Log.
        return level >= logLevel;
    }

    public static void verbose(String tag, String msg) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v(tag, msg);
        }
    }

    public static void log(String tag, String msg) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(tag, msg);
        }
    }

    public static void log(String tag, String msg, Throwable e) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(tag, msg, e);
        }
    }

    public static void info(String tag, String msg) {
        if (isLoggable(Log.INFO)) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String msg) {
        // The one-argument form always tags the message with DEFAULT_TAG.
        warn(DEFAULT_TAG, msg);
    }

    public static void warn(String tag, String msg) {
        if (isLoggable(Log.WARN)) {
            Log.w(tag, msg);
        }
    }

    public static void warn(String tag, String msg, Throwable e) {
        if (isLoggable(Log.WARN)) {
            Log.w(tag, msg, e);
        }
    }

    public static void error(String tag, String msg) {
        if (isLoggable(Log.ERROR)) {
            Log.e(tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable e) {
        if (isLoggable(Log.ERROR)) {
            Log.e(tag, msg, e);
        }
    }
}
