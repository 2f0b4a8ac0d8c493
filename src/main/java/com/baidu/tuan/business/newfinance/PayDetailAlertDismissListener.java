package com.baidu.tuan.business.newfinance;

import android.content.DialogInterface;

/**
 * Dialog button handler that only dismisses alertDialog. Nothing is submitted.
 */
class PayDetailAlertDismissListener implements DialogInterface.OnClickListener{
    final FinancePayDetailFragment fragment;

    PayDetailAlertDismissListener(FinancePayDetailFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.alertDialog.dismiss();
    }
}
