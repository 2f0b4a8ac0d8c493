/*
 * Opens the bank-card form prefilled from the pay detail currently shown when the user taps the
 * add-card control.
 */
package com.baidu.tuan.business.newfinance;

import android.content.Intent;
import android.view.View;

import com.baidu.tuan.business.finance.FinanceBankInfoFragment;
import com.baidu.tuan.business.finance.model.BankCardResponse;

class AddBankCardClickListener implements View.OnClickListener{
    final FinancePayDetailFragment fragment;

    AddBankCardClickListener(FinancePayDetailFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Copies the loaded payDetail into a fresh card marked non-default (isDefaultCard 0).
        // payDetail is filled in by PayDetailDataSource.loadData.
        BankCardResponse.BankCard bankCard =  new BankCardResponse.BankCard();
        bankCard.isDefaultCard = 0;
        bankCard.accountId = fragment.payDetail.accountId;
        bankCard.openCityName = fragment.payDetail.openCityName;
        // The card's account name comes from receiveName, and its short account comes from
        // paidAccountSimple, not from fields with the same names.
        bankCard.accountName = fragment.payDetail.receiveName;
        bankCard.accountPhone = fragment.payDetail.accountPhone;
        bankCard.payAccountSimple = fragment.payDetail.paidAccountSimple;
        bankCard.accountTypeDesc = fragment.payDetail.accountTypeDesc;
        bankCard.accountType = fragment.payDetail.accountType;
        bankCard.bankName = fragment.payDetail.bankName;
        bankCard.branchName = fragment.payDetail.branchName;
        bankCard.openProvince = fragment.payDetail.openProvince;
        // The "FROM_PAY_DETAIL" tag, the task id and -1 are handed to FinanceBankInfoFragment, and
        // the form is started for result with request code 0.
        Intent addIntent = FinanceBankInfoFragment.newIntent(fragment.payDetail.accountPhone, "FROM_PAY_DETAIL",  bankCard, fragment.payDetail.taskId, -1);
        fragment.startActivityForResult(addIntent, 0);
    }
}
