package com.baidu.merchant.sv.ui.sv_wine.order;

import android.content.DialogInterface;

/**
 * Cancelling the request dialog drops the answers still under way.
 */
class LoadingDialogCancelListener implements DialogInterface.OnCancelListener {
    final OrderItemFragment fragment;

    LoadingDialogCancelListener(OrderItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.presenter.cancel();
    }
}
