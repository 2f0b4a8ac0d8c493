/*
 * Handles the horizontal progress dialog's neutral button by passing BUTTON_NEUTRAL to the
 * caller's callback stored in the dialog state, if set, and then dismissing the dialog.
 */
package com.baidu.tuan.businesslib.widget.dialog;

import android.content.DialogInterface;
import android.view.View;

class ProgressNeutralListener implements View.OnClickListener {
    final NuomiProgressDialogH dialog;

    ProgressNeutralListener(final NuomiProgressDialogH dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        if (dialog.state.neutralListener != null) {
            dialog.state.neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
        }
        dialog.dismiss();
    }
}
