/*
 * Click handler for the add-card control on the bank management page: it logs the click, then asks
 * the fragment's loader to fetch the default account.
 */
package com.baidu.tuan.business.finance;

import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;

class AddBankCardClickListener implements View.OnClickListener {

    final FinanceBankManagementFragment fragment;

    AddBankCardClickListener(FinanceBankManagementFragment financebankmanagementfragment) {
        super();
        fragment = financebankmanagementfragment;
    }

    @Override
    public void onClick(View view) {
        ActionLogManager.getInstance().logActionValue("page_finance_bankmanage/add_card_click", 1, 0.0D);
        // The fragment's loader may not be set; in that case only the click is logged.
        if (fragment.loader != null)
            fragment.loader.loadDefaultAccount();
    }

}
