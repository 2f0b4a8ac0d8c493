/*
 * Dialog button handler that closes the add-card page through the fragment's closePage; the dialog
 * and button index are not used.
 */
package com.baidu.tuan.business.newfinance;

import android.content.DialogInterface;

class AddBankCardResubmitListener implements DialogInterface.OnClickListener {
    final FinanceAddBankCardFragment fragment;

    AddBankCardResubmitListener(final FinanceAddBankCardFragment financeAddBankCardFragment) {
        super();
        this.fragment = financeAddBankCardFragment;

    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        this.fragment.closePage();
    }
}
