/*
 * Dialog button handler with an empty body: clicking it changes nothing in the owner.
 */
package com.baidu.newbridge.fragment;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener {
    final CommunFragment owner;

    EmptyDialogListener(CommunFragment owner) {
    	this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}

}
