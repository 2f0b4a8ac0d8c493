/*
 * Entry point for the face-verification flow, which sends the user on to ID-card capture. onResume
 * makes sure the shared CollectInfoInstance exists and calls its Init. The start button opens
 * IdCardAutoActivity through IdCardNavigateListener. Leaving by back or by a new intent reports
 * code 1 to the SDK result callback once, then closes the screen.
 */
package cn.talreno.esign.tsignlivenesssdk.view.Activity.Face;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Consumes back and search key presses on a dialog, so a non-cancelable dialog such as the network
 * error dialog cannot be closed by keys.
 */
class BackKeyDialogListener implements DialogInterface.OnKeyListener {
    final WaitFaceAllCompareActivity activity;
    BackKeyDialogListener(WaitFaceAllCompareActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
        // Returning true marks the event handled, so the dialog never sees it.
        if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        // Every other key is passed on to the dialog's normal handling.
        return false;
    }
}
