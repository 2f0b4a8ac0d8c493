/*
 * Handles the positive button of the fragment's tip alert by dismissing tipDialog; the button
 * index is not used.
 */
package com.baidu.tuan.business.finance;

import android.content.DialogInterface;

/**
 * 弹框回调
 */
class FinanceWithdrawDialogOkListener implements DialogInterface.OnClickListener {

    final FinanceWithdrawFragment fragment;

    FinanceWithdrawDialogOkListener(FinanceWithdrawFragment financeWithdrawFragment) {
        this.fragment = financeWithdrawFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // This dismisses the alert shown by showAlert.
        this.fragment.tipDialog.dismiss();
    }
}
