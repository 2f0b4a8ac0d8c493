/*
 * When the add-card loading dialog is cancelled, hands off to the fragment's cancelAddCard,
 * reached through the owning callback.
 */
package com.baidu.tuan.business.finance;

import android.content.DialogInterface;

class PhoneVerifyAddCardCancelListener implements DialogInterface.OnCancelListener {

	final PhoneVerifyAddCardCallback owner;

	PhoneVerifyAddCardCancelListener(PhoneVerifyAddCardCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.fragment.cancelAddCard();
	}
}
