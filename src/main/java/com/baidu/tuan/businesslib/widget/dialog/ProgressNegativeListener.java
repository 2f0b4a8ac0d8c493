/*
 * Handles the horizontal progress dialog's negative button by passing BUTTON_NEGATIVE to the
 * caller's callback stored in the dialog state, if set, and then dismissing the dialog.
 */
package com.baidu.tuan.businesslib.widget.dialog;

import android.content.DialogInterface;
import android.view.View;

class ProgressNegativeListener implements View.OnClickListener {
    final NuomiProgressDialogH dialog;

    ProgressNegativeListener(final NuomiProgressDialogH dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        if (dialog.state.negativeListener != null) {
            dialog.state.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
        dialog.dismiss();
    }
}
