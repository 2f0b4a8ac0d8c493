/*
 * Bottom-sheet item handler that turns reception on through ConversationLogic for any item index.
 * It is the counterpart of DialogConfirmListener.
 */
package com.baidu.newbridge.fragment;

import com.baidu.newbridge.logic.ConversationLogic;
import com.baidu.newbridge.view.dialog.BottomDialog;

class ReceptionOnClickListener implements BottomDialog.OnSheetItemClickListener {
    final CommunFragment owner;

    ReceptionOnClickListener(CommunFragment owner) {
    	this.owner = owner;
	}

	@Override
	public void onClick(int which) {
		ConversationLogic.getInstance().setReception(true);
	}
}
