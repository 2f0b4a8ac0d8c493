/*
 * Handles the date dialog's cancel button by clearing the fragment's dialog-showing flag and
 * dismissing the date picker dialog.
 */
package com.baidu.tuan.business.newfinance;

import android.content.DialogInterface;

class DatePickerCancelListener implements DialogInterface.OnClickListener {
    final FinanceIncomeFragment fragment;

    DatePickerCancelListener(FinanceIncomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.setDialogShowing(false);
        this.fragment.datePickerDialog.dismiss();
    }
}
