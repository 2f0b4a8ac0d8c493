/*
 * One listener that closes an activity, usable as a dialog click handler, a dialog cancel handler
 * or a plain Runnable.
 */
package com.baidu.bainuo.component.context.qrcode.decoding;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Simple listener that finishes the given activity.
 */
public final class FinishListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener,
        Runnable {

    private final Activity activityToFinish;

    public FinishListener(final Activity activityToFinish) {
        this.activityToFinish = activityToFinish;
    }

    /**
     * Dialog cancel and button clicks both funnel into run(), so every entry point does the same
     * single finish() call.
     */
    public void onCancel(final DialogInterface dialogInterface) {
        run();
    }

    public void onClick(final DialogInterface dialogInterface, final int i) {
        run();
    }

    public void run() {
        activityToFinish.finish();
    }

}
