/*
 * Opens the bank info page for a card tapped in the bank management list, after logging the click.
 */
package com.baidu.tuan.business.finance;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.finance.model.BankCardResponse;

class BankManagementItemClickListener implements AdapterView.OnItemClickListener{

    final FinanceBankManagementFragment fragment;

    BankManagementItemClickListener(FinanceBankManagementFragment financebankmanagementfragment) {
        super();
        fragment = financebankmanagementfragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        ActionLogManager.getInstance().logActionValue("page_finance_bankmanage/bank_item_click", 1, 0.0D);
        // When getItem yields null for the tapped position, nothing opens.
        BankCardResponse.BankCard bankcard = fragment.adapter.getItem(position);
        if (bankcard != null) {
            // FROM_BANK_MANAGEMENT makes the info page's verify dialog start phone verification.
            // The card count from the adapter is also passed along, and the result returns with
            // request code 0.
            Intent intent = FinanceBankInfoFragment.newIntent(fragment.phone, "FROM_BANK_MANAGEMENT", bankcard, -1L, fragment.adapter.getCount());
            fragment.startActivityForResult(intent, 0);
        }
    }

}
