/*
 * Records one transfer as start and end times in nanoseconds plus the bytes moved, and provides
 * the clock used to fill in those times.
 */
package com.baidu.ultranet.analyst;

import android.os.Build;
import android.os.SystemClock;

public final class TimeSample {

    public long startNanos;
    public long endNanos;
    public long bytes;

    public TimeSample() {}

    public final long getDuration() {
        return endNanos - startNanos;
    }

    public static long nowNanos() {
        long nowNanos;
        // Uses the nanosecond clock from API 17 on, and otherwise the millisecond clock times
        // 1,000,000, so both paths count from boot.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                nowNanos = SystemClock.elapsedRealtimeNanos();
            } catch (Throwable e) {
                nowNanos = SystemClock.elapsedRealtime() * 1000 * 1000;
            }
        } else {
            nowNanos = SystemClock.elapsedRealtime() * 1000 * 1000;
        }
        return nowNanos;
    }
}
