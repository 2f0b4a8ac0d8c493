/*
 * On click, copies the bank account fields of the pay detail held by FinancePayDetailFragment into
 * a new BankCard. It then opens the bank info screen for that card with request code 0, so the
 * result returns to this fragment.
 */
package com.baidu.tuan.business.finance;

import android.content.Intent;
import android.view.View;

import com.baidu.tuan.business.finance.model.BankCardResponse;

class PayDetailBankInfoClickListener implements View.OnClickListener {

	final FinancePayDetailFragment fragment;

	PayDetailBankInfoClickListener(FinancePayDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		//进入银行卡信息页面
		BankCardResponse.BankCard card = new BankCardResponse.BankCard();
		// Marked as not the default card. The detail's receiveName becomes accountName, and its
		// paidAccountSimple becomes payAccountSimple.
		card.isDefaultCard = 0;
		card.accountId = fragment.detail.accountId;
		card.openCityName = fragment.detail.openCityName;
		card.accountName = fragment.detail.receiveName;
		card.accountPhone = fragment.detail.accountPhone;
		card.payAccountSimple = fragment.detail.paidAccountSimple;
		card.accountTypeDesc = fragment.detail.accountTypeDesc;
		card.accountType = fragment.detail.accountType;
		card.bankName = fragment.detail.bankName;
		card.branchName = fragment.detail.branchName;
		card.openProvince = fragment.detail.openProvince;
		// The detail's phone and taskId go along with the card, plus the "FROM_PAY_DETAIL" string
		// and -1.
		Intent intent = FinanceBankInfoFragment.newIntent(fragment.detail.accountPhone, "FROM_PAY_DETAIL", card, fragment.detail.taskId, -1);
		fragment.startActivityForResult(intent, 0);
	}
}
