/*
 * Closes the submit dialog of MarketPlanDetailFragment without submitting, first clearing the
 * page's dialog-showing flag so it matches the dismissed dialog.
 */
package com.baidu.tuan.business.deal;

import android.content.DialogInterface;

/**
 * Cancel button of the submit dialog.
 */
class RejectCancelListener implements DialogInterface.OnClickListener {
    final MarketPlanDetailFragment fragment;

    RejectCancelListener(MarketPlanDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.setDialogShowing(false);
        dialog.dismiss();
    }
}
