package com.baidu.tuan.business.newfinance;

import android.content.DialogInterface;

/**
 * Dialog button handler that also only dismisses alertDialog, without submitting anything.
 */
class PayDetailAlertCloseListener implements DialogInterface.OnClickListener{
    final FinancePayDetailFragment fragment;

    PayDetailAlertCloseListener(FinancePayDetailFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.alertDialog.dismiss();
    }
}
