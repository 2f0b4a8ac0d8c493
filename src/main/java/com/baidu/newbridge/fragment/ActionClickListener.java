/*
 * Click handler that ignores the clicked view and sends the fixed message code 83 through the
 * shared MessageSender instance.
 */
package com.baidu.newbridge.fragment;

import android.view.View;

import com.baidu.newbridge.messaging.MessageSender;

class ActionClickListener implements View.OnClickListener{
    final CommunFragment owner;

    ActionClickListener(CommunFragment owner) {
    	this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		MessageSender.getInstance()
				.sendWhat(83);
	}
}
