/*
 * Each method checks its Android priority against the mutable LEVEL through isLoggable and only
 * then passes the message to android.util.Log. The one-argument w and e use the "tuan" tag.
 * Setting LEVEL to a priority turns on that level and every higher one.
 */
package com.baidu.tuan.core.util;

/**
 * Log facade over android.util.Log. Messages below LEVEL are dropped; Integer.MAX_VALUE (the
 * release setting) drops everything, debuggable builds set 2 (VERBOSE).
 */
public class Log {
    private static final String DEFAULT_TAG = "tuan";

    /**
     * Android priorities run VERBOSE 2, DEBUG 3, INFO 4, WARN 5, ERROR 6. With LEVEL 5 only w and
     * e print, and any value above 6 silences all.
     */
    public static int LEVEL = Integer.MAX_VALUE;

    public static boolean isLoggable(int level) {
        // A message passes when its priority is at least LEVEL. For example, DEBUG 3 passes
        // against LEVEL 2 but fails against Integer.MAX_VALUE.
        return level >= LEVEL;
    }

    public static void v(String tag, String msg) {
        if (isLoggable(android.util.Log.VERBOSE)) {
            // String.valueOf turns a null message into the text "null", since android.util.Log
            // throws on a null message.
            android.util.Log.v(tag, String.valueOf(msg));
        }
    }

    public static void v(String tag, String msg, Throwable e) {
        if (isLoggable(android.util.Log.VERBOSE)) {
            android.util.Log.v(tag, String.valueOf(msg), e);
        }
    }

    public static void d(String tag, String msg) {
        if (isLoggable(android.util.Log.DEBUG)) {
            android.util.Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg, Throwable e) {
        if (isLoggable(android.util.Log.DEBUG)) {
            android.util.Log.d(tag, String.valueOf(msg), e);
        }
    }

    public static void i(String tag, String msg) {
        if (isLoggable(android.util.Log.INFO)) {
            android.util.Log.i(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg, Throwable e) {
        if (isLoggable(android.util.Log.INFO)) {
            android.util.Log.i(tag, String.valueOf(msg), e);
        }
    }

    public static void w(String msg) {
        w(DEFAULT_TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (isLoggable(android.util.Log.WARN)) {
            android.util.Log.w(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg, Throwable e) {
        if (isLoggable(android.util.Log.WARN)) {
            android.util.Log.w(tag, String.valueOf(msg), e);
        }
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isLoggable(android.util.Log.ERROR)) {
            android.util.Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable e) {
        if (isLoggable(android.util.Log.ERROR)) {
            android.util.Log.e(tag, String.valueOf(msg), e);
        }
    }
}
