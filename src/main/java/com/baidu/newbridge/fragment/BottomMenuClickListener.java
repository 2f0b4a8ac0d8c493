/*
 * Click handler with the same effect as BottomDialogOpenListener: any click opens the owner's
 * bottom dialog.
 */
package com.baidu.newbridge.fragment;

import android.view.View;

class BottomMenuClickListener implements View.OnClickListener{
    final CommunFragment owner;

    BottomMenuClickListener(CommunFragment owner) {
    	this.owner = owner;
	}

	@Override
	public void onClick(View v) {
			owner.showBottomDialog();
	}
}
