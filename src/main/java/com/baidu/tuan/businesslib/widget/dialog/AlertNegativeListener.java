/*
 * Handles a NuomiAlertDialog's negative button by passing BUTTON_NEGATIVE to the stored negative
 * callback, if one is set, and then dismissing the dialog whether or not a callback ran.
 */
package com.baidu.tuan.businesslib.widget.dialog;

import android.content.DialogInterface;
import android.view.View;

class AlertNegativeListener implements View.OnClickListener {
    final NuomiAlertDialog dialog;

    AlertNegativeListener(final NuomiAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        if (dialog.data.negativeListener != null) {
            dialog.data.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
        dialog.dismiss();
    }
}
