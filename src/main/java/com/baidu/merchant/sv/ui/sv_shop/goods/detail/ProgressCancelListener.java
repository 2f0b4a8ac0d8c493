package com.baidu.merchant.sv.ui.sv_shop.goods.detail;

import android.content.DialogInterface;

/**
 * Cancelling the submitting dialog drops the buy under way; the detail page stays.
 */
class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final GoodsDetailActivity activity;

    ProgressCancelListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.presenter.cancel();
    }
}
