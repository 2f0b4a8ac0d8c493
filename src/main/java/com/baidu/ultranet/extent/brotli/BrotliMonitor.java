/*
 * Keeps one process-wide monitor with two counters held in memory. After init() they are also
 * written to private shared preferences. init() loads the saved values once, so changes made
 * before it stay only in memory and are replaced by the loaded values. All methods synchronize on
 * the monitor, so threads can call them freely.
 */
package com.baidu.ultranet.extent.brotli;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts brotli decoding failures and remembers whether a brotli body was ever decoded, across
 * runs once init() gave it a place to keep them.
 */
public final class BrotliMonitor {
    private static final String PREFS = "ultranet_brotli";
    private static final String KEY_FAIL_COUNT = "fail_count";
    private static final String KEY_EVER_SUCCESS = "ever_success";
    /**
     * This cap keeps failCount + 1 from overflowing; once it is reached, the count stays at the
     * cap.
     */
    private static final int MAX_FAIL_COUNT = 0x3fffffff;
    private static final BrotliMonitor MONITOR = new BrotliMonitor();

    private SharedPreferences prefs;
    private int failCount;
    private boolean everSuccess;

    private BrotliMonitor() {
    }

    public static synchronized void init(Context context) {
        // Only the first call with a non-null context loads; later calls do nothing, even with a
        // different context.
        if (MONITOR.prefs == null && context != null) {
            // The application context is used, so the singleton keeps no reference to a
            // shorter-lived context.
            MONITOR.prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            MONITOR.failCount = MONITOR.prefs.getInt(KEY_FAIL_COUNT, 0);
            MONITOR.everSuccess = MONITOR.prefs.getBoolean(KEY_EVER_SUCCESS, false);
        }
    }

    public static BrotliMonitor getMonitor() {
        return MONITOR;
    }

    public synchronized void incrementFailCount() {
        failCount = Math.min(failCount + 1, MAX_FAIL_COUNT);
        if (prefs != null) {
            // apply() writes in the background; the in-memory count is already current when this
            // returns.
            prefs.edit().putInt(KEY_FAIL_COUNT, failCount).apply();
        }
    }

    public synchronized void markUnbrEverSuccess() {
        // Writes only on the first success; nothing ever sets the flag back to false.
        if (!everSuccess) {
            everSuccess = true;
            if (prefs != null) {
                prefs.edit().putBoolean(KEY_EVER_SUCCESS, true).apply();
            }
        }
    }
}
