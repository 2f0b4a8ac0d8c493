/*
 * Handles the horizontal progress dialog's positive button by passing BUTTON_POSITIVE to the
 * caller's callback stored in the dialog state, if set, and then dismissing the dialog.
 */
package com.baidu.tuan.businesslib.widget.dialog;

import android.content.DialogInterface;
import android.view.View;

class ProgressPositiveListener implements View.OnClickListener {
    final NuomiProgressDialogH dialog;

    ProgressPositiveListener(final NuomiProgressDialogH dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        if (dialog.state.positiveListener != null) {
            dialog.state.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
        dialog.dismiss();
    }
}
