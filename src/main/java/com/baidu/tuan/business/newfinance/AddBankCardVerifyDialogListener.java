/*
 * Dialog button handler for the verify-info fragment; its onClick body is empty, so pressing the
 * button triggers no action in the fragment.
 */
package com.baidu.tuan.business.newfinance;

import android.content.DialogInterface;

class AddBankCardVerifyDialogListener implements DialogInterface.OnClickListener {
    final FinanceAddBankCardVerifyInfoFragment fragment;

    AddBankCardVerifyDialogListener(final FinanceAddBankCardVerifyInfoFragment financeAddBankCardVerifyInfoFragment) {
        super();
        this.fragment = financeAddBankCardVerifyInfoFragment;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
    }
}
