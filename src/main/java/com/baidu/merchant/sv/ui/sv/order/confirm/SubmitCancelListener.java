package com.baidu.merchant.sv.ui.sv.order.confirm;

import android.content.DialogInterface;

/**
 * Cancelling the submitting dialog drops the submit under way; the confirm page stays.
 */
class SubmitCancelListener implements DialogInterface.OnCancelListener {
    final OrderConfirmActivity activity;

    SubmitCancelListener(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.presenter.cancel();
    }
}
