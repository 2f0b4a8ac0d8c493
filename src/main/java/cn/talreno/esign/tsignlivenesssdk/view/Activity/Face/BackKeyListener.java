/*
 * Dialog key listener that consumes the search and back keys so neither can close the dialog,
 * while every other key passes through.
 */
package cn.talreno.esign.tsignlivenesssdk.view.Activity.Face;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final WaitFaceAllCompareActivity activity;

    BackKeyListener(WaitFaceAllCompareActivity outerInstance) {
        this.activity = outerInstance;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true marks the key handled, so the dialog's own back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
