/*
 * Click handler for deleting a bank card: it logs the click, then shows the fragment's alert with
 * the delete tip rather than deleting at once.
 */
package com.baidu.tuan.business.finance;

import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.nuomi.merchant.R;

class DeleteBankCardClickListener implements View.OnClickListener {

    final FinanceBankInfoFragment fragment;

    DeleteBankCardClickListener(FinanceBankInfoFragment financebankinfofragment) {
        super();
        fragment = financebankinfofragment;
    }

    @Override
    public void onClick(View view) {
        ActionLogManager.getInstance().logActionValue("page_finance_bankinfo/delete_card_click", 1, 0.0D);
        fragment.showAlert(fragment.getString(R.string.delete_bank_card_tip));
    }

}
