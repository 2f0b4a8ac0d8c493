/*
 * Handles the horizontal progress dialog's close icon by reporting BUTTON_NEGATIVE to the stored
 * cancel callback, if any, and then cancelling the dialog, so a registered OnCancelListener also
 * fires.
 */
package com.baidu.tuan.businesslib.widget.dialog;

import android.content.DialogInterface;
import android.view.View;

class ProgressCancelListener implements View.OnClickListener {
    final NuomiProgressDialogH dialog;

    ProgressCancelListener(final NuomiProgressDialogH dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        if (dialog.state.cancelListener != null) {
            dialog.state.cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
        dialog.cancel();
    }
}
