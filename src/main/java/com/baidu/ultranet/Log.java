/*
 * Wraps android.util.Log behind a process-wide threshold. Each method forwards only when its level
 * passes isLoggable, and it passes the message through String.valueOf, so a null message is logged
 * as the text null.
 */
package com.baidu.ultranet;

/**
 * Log facade of the network library over android.util.Log. Messages below LEVEL are dropped;
 * the default keeps warnings and errors.
 */
public final class Log {
    /**
     * Public and mutable, so any code can raise or lower logging for the whole library at run
     * time; it takes android.util.Log's level constants, where VERBOSE is lowest and ERROR highest
     * among those used here.
     */
    public static int LEVEL = android.util.Log.WARN;

    private Log() {
    }

    /**
     * True when level is at or above LEVEL; with the default WARN, DEBUG messages are dropped and
     * ERROR messages pass.
     */
    public static boolean isLoggable(int level) {
        return level >= LEVEL;
    }

    public static void v(String tag, String msg) {
        if (isLoggable(android.util.Log.VERBOSE)) {
            android.util.Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (isLoggable(android.util.Log.DEBUG)) {
            android.util.Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg, Throwable t) {
        if (isLoggable(android.util.Log.DEBUG)) {
            android.util.Log.d(tag, String.valueOf(msg), t);
        }
    }

    public static void i(String tag, String msg) {
        if (isLoggable(android.util.Log.INFO)) {
            android.util.Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (isLoggable(android.util.Log.WARN)) {
            android.util.Log.w(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg, Throwable t) {
        if (isLoggable(android.util.Log.WARN)) {
            android.util.Log.w(tag, String.valueOf(msg), t);
        }
    }

    public static void e(String tag, String msg) {
        if (isLoggable(android.util.Log.ERROR)) {
            android.util.Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        if (isLoggable(android.util.Log.ERROR)) {
            android.util.Log.e(tag, String.valueOf(msg), t);
        }
    }
}
