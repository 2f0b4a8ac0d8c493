/*
 * Closes the bank info fragment's bottom dialog when the view it is attached to is clicked.
 */
package com.baidu.tuan.business.finance;

import android.view.View;

class BankInfoDismissClickListener implements View.OnClickListener {

    final FinanceBankInfoFragment bankInfoFragment;

    BankInfoDismissClickListener(FinanceBankInfoFragment fragment) {
        bankInfoFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        bankInfoFragment.bottomDialog.dismiss();
    }
}
