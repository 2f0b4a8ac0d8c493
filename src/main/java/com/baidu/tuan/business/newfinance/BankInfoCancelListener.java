/*
 * Dialog button handler for the bank-info fragment; its onClick body is empty, so the click makes
 * no change to the fragment.
 */
package com.baidu.tuan.business.newfinance;

import android.content.DialogInterface;

class BankInfoCancelListener implements DialogInterface.OnClickListener {
    final FinanceBankInfoFragment fragment;

    BankInfoCancelListener(final FinanceBankInfoFragment financeBankInfoFragment) {
        super();
        this.fragment = financeBankInfoFragment;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
    }
}
