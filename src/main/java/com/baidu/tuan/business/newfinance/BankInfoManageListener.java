/*
 * Starts phone verification before bank-name management. It builds the verify intent from the bank
 * info's params and launches it for result under request code 8, so the fragment can continue once
 * verification returns.
 */
package com.baidu.tuan.business.newfinance;

import android.content.DialogInterface;

import com.baidu.tuan.business.security.PhoneVerifyFragment;

class BankInfoManageListener implements DialogInterface.OnClickListener {
    final FinanceBankInfoFragment fragment;

    BankInfoManageListener(final FinanceBankInfoFragment financeBankInfoFragment) {
        super();
        this.fragment = financeBankInfoFragment;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        this.fragment.startActivityForResult(PhoneVerifyFragment.buildVerifyIntent("", "bankNameManage", "101", this.fragment.bankInfo.params), 8);
    }
}
