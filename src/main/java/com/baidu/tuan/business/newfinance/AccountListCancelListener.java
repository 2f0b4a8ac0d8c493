/*
 * Lets the user back out of the bank card list load: cancelling the loading dialog aborts the
 * request through the manager's cancelAccountList.
 */
package com.baidu.tuan.business.newfinance;

import android.content.DialogInterface;

class AccountListCancelListener implements DialogInterface.OnCancelListener {

	final AccountListCallback callback;

	AccountListCancelListener(AccountListCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		callback.manager.cancelAccountList();
	}
}
