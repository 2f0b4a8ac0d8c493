/*
 * Decodes a session body that answers a message request into a BlkNtfMessage. It also stores the
 * body's system time as the response timestamp. The notification type is 2 on success and 1 on
 * failure. Each content entry becomes a BlkMessage carrying the body-wide adata, sinfo, read type,
 * eid and site id.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.entity.BlkAccount;
import com.baidu.blink.entity.BlkMessage;
import com.baidu.blink.entity.BlkNtfMessage;
import com.baidu.protol.sess.SessBody;

import java.util.ArrayList;
import java.util.List;

public class MessageRequestResponse extends BLinkBaseResponse {
	
	private static final String TAG = MessageRequestResponse.class.getSimpleName() ;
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
			
			setErrorReason(blkNtfMessage.getReason());
			// The type is 2 when the inherited isSuccess() is true and 1 otherwise. The reason has
			// already gone to the error reason.
			if(isSuccess()){
				blkNtfMessage.setNtfMessageType(2);
			}else {
				blkNtfMessage.setNtfMessageType(1);
			} 
			List<BlkMessage> messageList = parserBlkMessage() ;
			blkNtfMessage.setMessageList(messageList);
			blkNtfMessage.setAdata(new String(msgBody.getAdata()));
			blkNtfMessage.setSinfo(new String(msgBody.getSinfo()));
			blkNtfMessage.setSystime(msgBody.getSystime());
			// The same system time goes both into the notification and into the base response
			// through setTimestamp.
			setTimestamp(msgBody.getSystime());
		} catch (Exception e) {
			// A failure is only printed, leaving blkNtfMessage null or partly filled and the
			// timestamp unset.
			e.printStackTrace() ;
		}
		
	}
	
	/**
	 * Needs msgBody set first, or it throws NullPointerException. Null or empty content gives an
	 * empty list, and every message gets the inherited msgId.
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
				message.setAdata(new String(msgBody.getAdata()));
				message.setSinfo(new String(msgBody.getSinfo()));
				message.setRead(msgBody.getReadtype());
				message.setEid(msgBody.eid);
				message.setSiteId(msgBody.siteid);
				messageList.add(message) ;
			}
		}
		return messageList ;
	}

}
