package com.baidu.merchant.sv.ui.pay;

import android.content.DialogInterface;

/**
 * Cancelling the paying dialog leaves the cashier open for another try.
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {
    final PayActivity activity;

    DialogCancelListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // the cashier stays open, and the pay button can be pressed again
    }
}
