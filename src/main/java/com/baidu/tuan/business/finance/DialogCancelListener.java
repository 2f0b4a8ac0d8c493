/*
 * When the dialog is cancelled, this goes through the callback's fragment and cancels its pending
 * region request.
 */
package com.baidu.tuan.business.finance;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
	final ChooseRegionCallback owner;
	DialogCancelListener(ChooseRegionCallback owner) {
		this.owner = owner;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		owner.fragment.cancelRegionRequest();
	}
}
