/*
 * Derives wall-clock time from a snapshot taken at construction plus monotonic elapsed time, so
 * later system clock changes do not shift currentTimeMillis.
 */
package com.baidu.tuan.core.util;

import android.os.SystemClock;

public final class LocalTime {
    private final long startElapsedTimeMillis = SystemClock.elapsedRealtime();
    private final long startUnixTimeMillis = System.currentTimeMillis();
    
    public long currentTimeMillis() {
        long deltaTimeMillis = SystemClock.elapsedRealtime() - startElapsedTimeMillis;
        return startUnixTimeMillis + deltaTimeMillis;
    }
}
