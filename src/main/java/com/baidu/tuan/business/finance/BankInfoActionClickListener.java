/*
 * Click handler that closes the bank info page through the fragment's closePage when its action
 * view is tapped.
 */
package com.baidu.tuan.business.finance;

import android.view.View;

class BankInfoActionClickListener implements View.OnClickListener {

    final FinanceBankInfoFragment fragment;

    BankInfoActionClickListener(FinanceBankInfoFragment financebankinfofragment) {
        super();
        fragment = financebankinfofragment;
    }

    @Override
    public void onClick(View view) {
        fragment.closePage();
    }

}
