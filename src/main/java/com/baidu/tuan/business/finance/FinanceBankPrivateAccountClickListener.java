/*
 * Handles the personal-account choice in the add-bank-card account-type dialog. It logs the click,
 * then shows an error dialog if no default personal account name is loaded. Otherwise it fills in
 * the type label, the account name and the card info with type 1. The type dialog closes in either
 * case.
 */
package com.baidu.tuan.business.finance;

import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.nuomi.merchant.R;

class FinanceBankPrivateAccountClickListener implements View.OnClickListener {

	final FinanceAddBankCardFragment fragment;
	FinanceBankPrivateAccountClickListener(FinanceAddBankCardFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		ActionLogManager.getInstance().logActionValue(
				"page_finance_addbank/account_type_private_click", 1,
				0.0);
		// 检查默认名字是否为空
		if (CommonUtils.isEmpty(fragment.bankAccountInfo.privateBankUserName)) {
			// 弹出dialog通知用户错误信息
			fragment.showErrorDialog(fragment.getSafeResources().getString(
					R.string.finance_get_account_default_info_err_tip));
		} else {
			// 设置默认个人
			fragment.accountTypeText.setText(fragment.privateAccountView.getText().toString());
			fragment.accountNameText.setText(fragment.bankAccountInfo.privateBankUserName);
			// Type 1 marks a personal account, while the public-account handler uses 0.
			fragment.addCardInfo.accountType = 1;
			fragment.addCardInfo.accountName = fragment.bankAccountInfo.privateBankUserName;
		}
		// 消失dialog
		fragment.accountTypeDialog.dismiss();
	}

}
