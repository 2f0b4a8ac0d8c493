/*
 * Passes a cancel of the delete-card loading dialog to the fragment's cancelDeleteCard, reached
 * through the owning callback.
 */
package com.baidu.tuan.business.finance;

import android.content.DialogInterface;

class PhoneVerifyDeleteCardCancelListener implements DialogInterface.OnCancelListener{

	final PhoneVerifyDeleteCardCallback owner;

	PhoneVerifyDeleteCardCancelListener(PhoneVerifyDeleteCardCallback owner){
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.fragment.cancelDeleteCard();
	}
}
