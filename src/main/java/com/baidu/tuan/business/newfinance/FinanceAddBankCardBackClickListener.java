/*
 * Back-button handler for the add-bank-card page; a tap simply calls the fragment's closePage.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

class FinanceAddBankCardBackClickListener implements View.OnClickListener {
    final FinanceAddBankCardFragment fragment;

    FinanceAddBankCardBackClickListener(FinanceAddBankCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.closePage();
    }
}
