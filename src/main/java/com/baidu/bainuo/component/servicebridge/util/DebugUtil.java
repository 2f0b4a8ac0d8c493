package com.baidu.bainuo.component.servicebridge.util;

import com.baidu.tuan.core.util.Log;

/**
 * Debugging help for the cross-process data paths.
 */
public class DebugUtil {
    /**
     * Logs the message with the stack of the caller that came to it.
     */
    public static void printCallStack(String tag, String message) {
        Log.w(tag, message, new Throwable(message));
    }
}
