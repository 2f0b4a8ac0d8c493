/*
 * Closes the dial prompt without dialing.
 */
package com.baidu.merchant.sv.ui.sv.goods.detail;

import android.content.DialogInterface;

/**
 * The dial prompt's cancel button.
 */
class DialCancelListener implements DialogInterface.OnClickListener {
    final GoodsDetailActivity activity;

    DialCancelListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only dismisses the dialog; no call is placed and no state changes.
        dialog.dismiss();
    }
}
