/*
 * Handles a tap in the bank card re-choose list. It logs the tap, stores the chosen card's account
 * id on the bank info fragment, shows the re-choose tip alert and closes the bottom dialog.
 */
package com.baidu.tuan.business.finance;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.finance.model.BankCardResponse;
import com.nuomi.merchant.R;

class BankCardItemClickListener implements AdapterView.OnItemClickListener{

    final FinanceBankInfoFragment bankInfoFragment;

    BankCardItemClickListener(FinanceBankInfoFragment fragment) {
        bankInfoFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ActionLogManager.getInstance().logActionValue("page_finance_bankinfo/rechoose_card_item_click", 1, 0.0);
        // position is used directly as an index into bankList, so the rows shown must line up
        // one-to-one with that list. A null list or a null card leaves the dialog open.
        if(bankInfoFragment.bankList != null){
            BankCardResponse.BankCard card = bankInfoFragment.bankList.get(position);
            if(card != null){
                // Each pick overwrites accountId, so only the last chosen card is kept.
                bankInfoFragment.accountId = card.accountId;
                bankInfoFragment.showAlert(bankInfoFragment.getString(R.string.rechoose_bank_card_tip));
                bankInfoFragment.bottomDialog.dismiss();
            }
        }
    }
}
