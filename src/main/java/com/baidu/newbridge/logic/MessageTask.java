/*
 * Runnable that sends a read acknowledgement for one message through its owning MessageLogic2.
 */
package com.baidu.newbridge.logic;

import com.baidu.newbridge.entity.Message;

class MessageTask implements Runnable{
	final Message message;
	final MessageLogic2 owner;
	MessageTask(MessageLogic2 owner, Message message){
		this.owner = owner;
		this.message = message;
	}
	@Override
	public void run() {
		owner.sendReadAck(message);
	}
}
