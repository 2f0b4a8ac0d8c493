/*
 * View click handler on the verify-info page that closes the page through the fragment's
 * closePage; the clicked view is not used.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

class AddBankCardVerifyNextListener implements View.OnClickListener {
    final FinanceAddBankCardVerifyInfoFragment fragment;

    AddBankCardVerifyNextListener(final FinanceAddBankCardVerifyInfoFragment financeAddBankCardVerifyInfoFragment) {
        super();
        this.fragment = financeAddBankCardVerifyInfoFragment;
    }

    @Override
    public void onClick(final View view) {
        this.fragment.closePage();
    }
}
