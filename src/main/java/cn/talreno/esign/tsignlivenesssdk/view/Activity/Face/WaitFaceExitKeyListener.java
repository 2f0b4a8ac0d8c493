package cn.talreno.esign.tsignlivenesssdk.view.Activity.Face;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Keeps the dialog from being closed with hardware keys.
 */
class WaitFaceExitKeyListener implements DialogInterface.OnKeyListener {
    final WaitFaceAllCompareActivity activity;

    WaitFaceExitKeyListener(WaitFaceAllCompareActivity outerInstance) {
        this.activity = outerInstance;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consumes Search (84) and Back (4); every other key is left to the dialog.
        if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
