/*
 * Handles a NuomiAlertDialog's positive button by passing BUTTON_POSITIVE to the stored positive
 * callback, if one is set, and then dismissing the dialog whether or not a callback ran.
 */
package com.baidu.tuan.businesslib.widget.dialog;

import android.content.DialogInterface;
import android.view.View;

class AlertPositiveListener implements View.OnClickListener {
    final NuomiAlertDialog dialog;

    AlertPositiveListener(final NuomiAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        if (dialog.data.positiveListener != null) {
            dialog.data.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
        dialog.dismiss();
    }
}
