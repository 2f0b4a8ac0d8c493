/*
 * Dialog button handler that turns reception off through ConversationLogic, whichever button was
 * pressed.
 */
package com.baidu.newbridge.fragment;

import android.content.DialogInterface;

import com.baidu.newbridge.logic.ConversationLogic;

class DialogConfirmListener implements DialogInterface.OnClickListener {
    final CommunFragment owner;

    DialogConfirmListener(CommunFragment owner) {
    	this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ConversationLogic.getInstance().setReception(false);
	}

}
