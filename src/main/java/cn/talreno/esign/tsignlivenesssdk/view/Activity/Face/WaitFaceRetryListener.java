/*
 * Dialog handler that always returns the user to step one through restartFaceStep1, without
 * checking any result code.
 */
package cn.talreno.esign.tsignlivenesssdk.view.Activity.Face;

import android.content.DialogInterface;

class WaitFaceRetryListener implements DialogInterface.OnClickListener {
    final WaitFaceAllCompareActivity activity;

    WaitFaceRetryListener(WaitFaceAllCompareActivity outerInstance) {
        this.activity = outerInstance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.restartFaceStep1();
    }
}
