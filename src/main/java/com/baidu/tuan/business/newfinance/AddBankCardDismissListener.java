/*
 * Dialog button handler that dismisses the add-card fragment's current dialog through its dialog
 * field, whatever button index is passed.
 */
package com.baidu.tuan.business.newfinance;

import android.content.DialogInterface;

class AddBankCardDismissListener implements DialogInterface.OnClickListener {
    final FinanceAddBankCardFragment fragment;

    AddBankCardDismissListener(final FinanceAddBankCardFragment financeAddBankCardFragment) {
        super();
        this.fragment = financeAddBankCardFragment;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        this.fragment.dialog.dismiss();
    }
}
