/*
 * Closes the dial prompt without opening the dialer, so the number is not used.
 */
package com.baidu.merchant.sv.ui.sv_wine.order.detail;

import android.content.DialogInterface;

/**
 * The dial prompt's cancel button.
 */
class DialCancelListener implements DialogInterface.OnClickListener {
    final OrderDetailActivity activity;

    DialCancelListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
