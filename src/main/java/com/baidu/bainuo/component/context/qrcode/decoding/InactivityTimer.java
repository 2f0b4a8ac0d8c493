/*
 * Posts a FinishListener to the main looper five minutes ahead; each onActivity call drops the
 * pending post and starts the countdown again, and shutdown cancels it.
 */
package com.baidu.bainuo.component.context.qrcode.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scanner after five minutes without a scan, to save the battery.
 */
public final class InactivityTimer {

    /**
     * 5 × 60 × 1000 = 300000 ms.
     */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FinishListener finishListener;

    public InactivityTimer(Activity activity) {
        finishListener = new FinishListener(activity);
        onActivity();
    }

    public void onActivity() {
        // Removing first keeps one pending post at most, so repeated activity moves the deadline
        // back instead of stacking runs.
        handler.removeCallbacks(finishListener);
        handler.postDelayed(finishListener, INACTIVITY_DELAY_MS);
    }

    public void shutdown() {
        handler.removeCallbacks(finishListener);
    }
}
