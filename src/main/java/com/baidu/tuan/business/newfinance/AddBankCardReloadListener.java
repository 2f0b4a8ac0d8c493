/*
 * Dialog button handler that closes the add-card page through the fragment's closePage, whatever
 * button index is passed in.
 */
package com.baidu.tuan.business.newfinance;

import android.content.DialogInterface;

class AddBankCardReloadListener implements DialogInterface.OnClickListener {
    final FinanceAddBankCardFragment fragment;

    AddBankCardReloadListener(final FinanceAddBankCardFragment financeAddBankCardFragment) {
        super();
        this.fragment = financeAddBankCardFragment;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        this.fragment.closePage();
    }
}
