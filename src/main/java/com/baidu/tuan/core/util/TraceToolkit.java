package com.baidu.tuan.core.util;

/**
 * Trace logging (full request and response bodies in the statistics) is on while logging is at
 * the verbose level, that is in debuggable builds.
 */
public class TraceToolkit {
    public static boolean isLogTraceEnabled() {
        return Log.isLoggable(android.util.Log.VERBOSE);
    }
}
