/*
 * Click handler that opens the owning CommunFragment's bottom dialog, whatever view was clicked.
 */
package com.baidu.newbridge.fragment;

import android.view.View;

class BottomDialogOpenListener implements View.OnClickListener {
    final CommunFragment owner;

    BottomDialogOpenListener(CommunFragment owner) {
    	this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showBottomDialog();
	}
}
