/*
 * Bottom-sheet item handler that, for any index, opens the owner's refuse-confirmation dialog
 * instead of acting at once.
 */
package com.baidu.newbridge.fragment;

import com.baidu.newbridge.view.dialog.BottomDialog;

class RefuseClickListener implements BottomDialog.OnSheetItemClickListener {
    final CommunFragment owner;

    RefuseClickListener(CommunFragment owner) {
    	this.owner = owner;
	}

	@Override
	public void onClick(int which) {
		owner.openRefuseConfirmDialog();
	}
}
