/*
 * Gates Android log output on a shared threshold: debug prints when level is at most Log.DEBUG,
 * and error prints when level is at most Log.ERROR.
 */
package com.baidu.nuomi.andpatch.util;

import android.util.Log;

public final class PatchLog {

    private static String tag = "andpatch";
    /**
     * Setting level to Log.INFO silences debug output but keeps error output.
     */
    public static int level = Log.VERBOSE;

    public static void debug(String tag, String msg) {

        debug(tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable tr) {

        if (Log.DEBUG >= level) {
            Log.d(tag, msg, tr);
        }
    }

    public static void error(String tag, String msg, Throwable tr ) {

        if (Log.ERROR >= level) {
            Log.e(tag, msg, tr);
        }
    }
}
