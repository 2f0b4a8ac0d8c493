/*
 * Handles the corporate-account choice in the add-bank-card account-type dialog. It logs the
 * click, then shows an error if no default corporate account name is loaded. Otherwise it fills in
 * the type label, the account name and the card info with type 0.
 */
package com.baidu.tuan.business.finance;

import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.nuomi.merchant.R;

class FinanceBankPublicAccountClickListener implements View.OnClickListener {
	final FinanceAddBankCardFragment fragment;
	FinanceBankPublicAccountClickListener(FinanceAddBankCardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		ActionLogManager.getInstance().logActionValue(
				"page_finance_addbank/account_type_public_click", 1,
				0.0);
		// 检查默认名字是否为空
		if (CommonUtils.isEmpty(fragment.bankAccountInfo.publicBankUserName)) {
			// 弹出dialog通知用户错误信息
			fragment.showErrorDialog(fragment.getSafeResources().getString(
					R.string.finance_get_account_default_info_err_tip));
		} else {
			// 设置默认对公
			fragment.accountTypeText.setText(fragment.publicAccountView.getText().toString());
			fragment.accountNameText.setText(fragment.bankAccountInfo.publicBankUserName);
			fragment.addCardInfo.accountType = 0;
			fragment.addCardInfo.accountName = fragment.bankAccountInfo.publicBankUserName;
		}
		// The type dialog is dismissed even after the error dialog has been shown.
		fragment.accountTypeDialog.dismiss();
	}
}
