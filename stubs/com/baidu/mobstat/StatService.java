// Stand-in for the Baidu mobile analytics SDK: no reporting service; events and page times go to the log.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {
    private static final String TAG = "StatService";
    private static boolean debugOn;
    private static String channel;

    /**
     * saveChannel is ignored and the channel stays only in memory, unlike the SDK, which stores it
     * when saveChannel is true.
     */
    public static void setAppChannel(Context context, String appChannel, boolean saveChannel) {
        channel = appChannel;
    }

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static void onResume(Context context) {
        log("resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        log("pause " + context.getClass().getSimpleName());
    }

    public static void onPageStart(Context context, String pageName) {
        log("page start " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        log("page end " + pageName);
    }

    public static void onEvent(Context context, String eventId, String label) {
        onEvent(context, eventId, label, 1);
    }

    public static void onEvent(Context context, String eventId, String label, int count) {
        log("event " + eventId + " " + label + " x" + count);
    }

    public static void onEventDuration(Context context, String eventId, String label, long milliseconds) {
        log("event " + eventId + " " + label + " " + milliseconds + "ms");
    }

    private static void log(String msg) {
        if (debugOn) {
            Log.d(TAG, msg + " (" + channel + ")");
        }
    }
}
