/*
 * Button handler for the date picker dialog. It clears the fragment's dialog-showing flag first,
 * then dismisses datePickerDialog, and leaves the dates and filters untouched.
 */
package com.baidu.tuan.business.finance;

import android.content.DialogInterface;

class FinanceFlowFilterDialogClickListener implements DialogInterface.OnClickListener {
    final FinanceFlowFragment fragment;

    FinanceFlowFilterDialogClickListener(FinanceFlowFragment financeFlowFragment) {
        this.fragment = financeFlowFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.setDialogShowing(false);
        this.fragment.datePickerDialog.dismiss();
    }
}
