/*
 * Logs a tap on the re-choose card button, then asks the bank info fragment's loader to fetch the
 * bank list, which is shown for BankCardItemClickListener to handle.
 */
package com.baidu.tuan.business.finance;

import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;

/**
 * 重新选择银行卡OnClickListener
 *
 */
class RechooseCardClickListener implements View.OnClickListener {

	final FinanceBankInfoFragment bankInfoFragment;
    
    RechooseCardClickListener(FinanceBankInfoFragment fragment) {
        bankInfoFragment = fragment;
    }

	@Override
	public void onClick(View v) {
		ActionLogManager.getInstance().logActionValue("page_finance_bankinfo/rechoose_card_btn_click", 1, 0.0);

		// Without a loader the tap is only logged and no list is fetched.
		if (bankInfoFragment.loader != null) {
			bankInfoFragment.loader.loadBankList();
		}
	}

}
