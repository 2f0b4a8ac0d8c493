/*
 * Handles a NuomiAlertDialog's neutral button by passing BUTTON_NEUTRAL to the stored neutral
 * callback, if one is set, and then dismissing the dialog whether or not a callback ran.
 */
package com.baidu.tuan.businesslib.widget.dialog;

import android.content.DialogInterface;
import android.view.View;

class AlertNeutralListener implements View.OnClickListener {
    final NuomiAlertDialog dialog;

    AlertNeutralListener(final NuomiAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        if (dialog.data.neutralListener != null) {
            dialog.data.neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
        }
        dialog.dismiss();
    }
}
