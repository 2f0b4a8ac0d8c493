package com.baidu.tuan.business.finance;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.finance.model.BankCardResponse;

/**
 * 银行卡列表点击事件
 */
class FinanceWithdrawBankItemClickListener implements AdapterView.OnItemClickListener {

    final FinanceWithdrawFragment fragment;

    FinanceWithdrawBankItemClickListener(FinanceWithdrawFragment financeWithdrawFragment) {
        this.fragment = financeWithdrawFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        BankCardResponse.BankCard bankCard;
        // The tap is logged even when no card ends up being selected.
        ActionLogManager.getInstance().logActionValue("page_finance_withdraw/withdraw_choose_bank_item_click", 1, 0.0d);
        // position indexes bankAccountList directly, so the list must match the adapter rows. A null
        // entry is ignored and keeps the dialog open.
        if (this.fragment.bankAccountList != null && (bankCard = this.fragment.bankAccountList.get(position)) != null) {
            this.fragment.onSelected(bankCard);
            this.fragment.bottomDialog.dismiss();
        }
    }
}
