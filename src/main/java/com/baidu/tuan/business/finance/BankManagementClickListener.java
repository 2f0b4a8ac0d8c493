/*
 * Click handler that closes the bank management page by calling the fragment's closePage; it keeps
 * no state beyond the fragment reference.
 */
package com.baidu.tuan.business.finance;

import android.view.View;

class BankManagementClickListener implements View.OnClickListener {

    final FinanceBankManagementFragment fragment;

    BankManagementClickListener(FinanceBankManagementFragment financebankmanagementfragment) {
        super();
        fragment = financebankmanagementfragment;
    }

    @Override
    public void onClick(View view) {
        fragment.closePage();
    }

}
