package com.baidu.tuan.core.util;

import android.os.SystemClock;

/**
 * The server's clock as last reported by it, kept as an offset from the local monotonic clock.
 */
public class DateUtil {
    private static volatile long serverBaseSecs = -1;
    private static volatile long serverBaseElapsed;

    /**
     * @param serverTime server time in seconds (a value in milliseconds is taken as such)
     */
    public static void setServerTime(long serverTime) {
        if (serverTime <= 0) {
            return;
        }
        // ten decimal digits of seconds last until 2286, so anything larger is milliseconds
        if (serverTime > 9999999999L) {
            serverTime /= 1000;
        }
        serverBaseElapsed = SystemClock.elapsedRealtime();
        serverBaseSecs = serverTime;
    }

    /**
     * The server's current time in seconds, or the local time before the server reported one.
     */
    public static long serverTimeSecs() {
        if (serverBaseSecs < 0) {
            return System.currentTimeMillis() / 1000;
        }
        return serverBaseSecs + (SystemClock.elapsedRealtime() - serverBaseElapsed) / 1000;
    }
}
