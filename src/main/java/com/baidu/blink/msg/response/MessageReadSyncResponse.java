/*
 * Decodes a session body for a read sync into a BlkNtfMessage. It fills the session id, the
 * reason, a notification type of 0 on success or 1 otherwise, the message list and the system
 * time. The messages built here carry no eid or site id.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.entity.BlkAccount;
import com.baidu.blink.entity.BlkMessage;
import com.baidu.blink.entity.BlkNtfMessage;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.protol.sess.SessBody;

import java.util.ArrayList;
import java.util.List;

public class MessageReadSyncResponse extends BLinkBaseResponse {
	
	private static final String TAG = MessageReadSyncResponse.class.getSimpleName() ;
	protected SessBody.MsgBody msgBody ;
	
	private BlkNtfMessage blkNtfMessage ; 
	
	
	@Override
	protected String createProtolBody() {
		
		return msgBody == null ? "" : msgBody.toString() ;
	}
	


	public BlkNtfMessage getBlkNtfMessage() {
		return blkNtfMessage;
	}



	@Override
	protected void parseData(byte[] body) {
		try {
			msgBody = SessBody.MsgBody.parseFrom(body) ;
			
			blkNtfMessage = new BlkNtfMessage() ;
			blkNtfMessage.setSessionId(new String(msgBody.getSessionid()));
			blkNtfMessage.setReason(new String(msgBody.getReason()));
			
			// The reason string is copied into the error reason before success is checked,
			// whatever the outcome.
			setErrorReason(blkNtfMessage.getReason());
			if(isSuccess()){
				blkNtfMessage.setNtfMessageType(0);
			}else {
				blkNtfMessage.setNtfMessageType(1);
			} 
			List<BlkMessage> messageList = parserBlkMessage() ;
			blkNtfMessage.setMessageList(messageList);
			blkNtfMessage.setSystime(msgBody.getSystime());
			BlkLogUtil.i("wtf", "MessageReadRequestResponse" + msgBody.getSystime());
		} catch (Exception e) {
			e.printStackTrace() ;
		}
		
	}
	
	/**
	 * Requires msgBody to be set first. It builds one BlkMessage per content entry, all sharing
	 * the body's sender, receiver, roles and inherited msgId, each with its entry's own text, type
	 * and timestamp. Null or empty content yields an empty list.
	 */
	public List<BlkMessage> parserBlkMessage(){
		List<BlkMessage> messageList = new ArrayList<BlkMessage>() ;
		if(msgBody.content != null && msgBody.content.length > 0){
			for(SessBody.MsgBody.Content content : msgBody.content){
				String msgContent = new String (content.content) ;
				int msgType = content.type ;
				long msgTimestamb  = content.getTimestamp();
				BlkMessage message = new BlkMessage() ;
				BlkAccount fromAccount = new BlkAccount() ;
				fromAccount.setUserName(new String(msgBody.from.id));
				fromAccount.setAuthType(msgBody.from.authtype) ;
				message.setFrom(fromAccount);
				message.setFromRole(msgBody.fromtype);
				
				BlkAccount toAccount = new BlkAccount() ;
				toAccount.setUserName(new String(msgBody.to.id));
				toAccount.setAuthType(msgBody.to.authtype) ;
				message.setTo(toAccount) ;
				message.setToRole(msgBody.getTotype());
				
				message.setMsgid(msgId);
				message.setContent(msgContent);
				message.setMsgType(msgType);
				message.setTimestamp(msgTimestamb);
				messageList.add(message) ;
			}
		}
		return messageList ;
	}

}
