/*
 * On a send timeout for a message id, marks that message status 2 in the database, broadcasts the
 * id with code 20738, and drops it from the owner's sentMessages map.
 */
package com.baidu.newbridge.logic;

import com.baidu.newbridge.application.TimeoutCallbackManager;
import com.baidu.newbridge.database.MessageDBUtil;
import com.baidu.newbridge.messaging.MessageSender;

class IdRemovalListener implements TimeoutCallbackManager.TimeoutListener{
	final MessageLogic2 owner;
	IdRemovalListener(MessageLogic2 o){
		owner = o;
	}
	@Override
	public void onTimeout(long id) {
		MessageDBUtil.getInstance().updateStatusAndTime(id, 2);
		MessageSender.getInstance().sendWithObject(20738, Long.valueOf(id));
		//remove the timeout message
		owner.sentMessages.remove(Long.valueOf(id));
	}
}
