/*
 * Decodes one page of offline messages from a single sender into blkSenderMessage. parseData
 * checks the ack result, then copies the sender account and the more flag. Each session message
 * becomes a BlkNtfMessage whose inner BlkMessage list comes from parserBlkMessage. Messages are
 * prepended, so the resulting list runs in the reverse of arrival order.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.entity.BlkAccount;
import com.baidu.blink.entity.BlkMessage;
import com.baidu.blink.entity.BlkNtfMessage;
import com.baidu.blink.entity.BlkSenderMessage;
import com.baidu.blink.msg.protocol.BLinkPacketHeader;
import com.baidu.blink.utils.Utils;
import com.baidu.protol.offline_protocol.Offline;
import com.baidu.protol.sess.SessBody;

import java.util.ArrayList;
import java.util.List;

public class OfflineMessageResponse extends BLinkBaseResponse {
    
    private static final String TAG = OfflineMessageResponse.class.getSimpleName();
    /**
     * Public result. It stays null until a parse with a zero result code gets past this point.
     */
    public BlkSenderMessage blkSenderMessage;
    protected Offline.get_offline_list_ack ack;
    
    @Override
    protected String createProtolBody() {
        return ack != null ? ack.toString() : "";
    }

    @Override
    protected void parseData(byte[] body) {
        
        try {
             ack = Offline.get_offline_list_ack.parseFrom(body);
             // A non-zero result marks the response failed with error type 10 and the server code,
             // and no messages are built.
             if ( ack.result != 0 ) {
                 setErrorType(10);
                 setErrorCode(ack.result);
                 setSuccess(false);
             } else {
                 blkSenderMessage = new BlkSenderMessage();
                 SessBody.MsgBody []msg = ack.msgs;
                 blkSenderMessage.setHasMore(ack.more);
                 BlkAccount blkAccount = new BlkAccount();
                 blkAccount.setUserName(new String(ack.sender.id));
                 blkAccount.setAuthType(ack.sender.authtype);
                 blkSenderMessage.setBlkAccount(blkAccount);
                 List<BlkNtfMessage> messageList = new ArrayList<BlkNtfMessage>();
                 // The list is attached before it is filled, so messages added later are visible
                 // through blkSenderMessage. If a later step throws, the messages added so far
                 // remain.
                 blkSenderMessage.setMessageList(messageList);
                 //倒置
                 for(SessBody.MsgBody iMsg : msg) {
                     BlkNtfMessage message = new BlkNtfMessage();
                     message.setSessionId(new String(iMsg.getSessionid()));
                     message.setReason(new String(iMsg.getReason()));
                     message.setNtfMessageType(0);
                     message.setMessageList(parserBlkMessage(iMsg));
                     message.setSystime(iMsg.getSystime());
                     // Inserting at index 0 reverses the order: messages A, B, C arrive and the
                     // list ends as C, B, A.
                     messageList.add(0,message);
                 }
                 
             }
        }catch(Exception e){
            e.printStackTrace();
        }
        
    }
    
    /**
     * Builds one BlkMessage per content entry of a message. Each is flagged as history and carries
     * the message's sender, recipient, roles, read type, eid, site id and adata. A message without
     * content gives an empty list.
     */
    public List<BlkMessage> parserBlkMessage(SessBody.MsgBody msgBody){
        List<BlkMessage> blkMessages = new  ArrayList<BlkMessage>();
        if(msgBody.content != null && msgBody.content.length > 0){
            for (SessBody.MsgBody.Content msContent : msgBody.content){
                String content = new String(msContent.content);
                int msgType = msContent.type;
                long timestamp = msContent.getTimestamp();
                BlkMessage blkMsg = new BlkMessage();
                blkMsg.setHistoryMessage(true);
                BlkAccount blkFrom = new BlkAccount();
                blkFrom.setUserName(new String(msgBody.from.id));
                blkFrom.setAuthType(msgBody.from.authtype);
                blkMsg.setFrom(blkFrom);
                blkMsg.setFromRole(msgBody.fromtype);
                BlkAccount blkTo = new BlkAccount();
                blkTo.setUserName(new String(msgBody.to.id));
                blkTo.setAuthType(msgBody.to.authtype);
                blkMsg.setTo(blkTo);
                blkMsg.setToRole(msgBody.getTotype());
                // Each entry gets its id from HeaderBuilder.getMsgId, converted to a long. The
                // assignment also overwrites the msgId field this class inherits, so that field
                // ends up holding the last entry's id.
                byte [] msgIdByte = BLinkPacketHeader.HeaderBuilder.getMsgId();
                msgId = Utils.byteArray2Long(msgIdByte);
                blkMsg.setMsgid(msgId);
                blkMsg.setContent(content);
                blkMsg.setMsgType(msgType);
                blkMsg.setTimestamp(timestamp);
                blkMsg.setRead(msgBody.getReadtype());
                blkMsg.setEid(msgBody.eid);
                blkMsg.setSiteId(msgBody.siteid);
                blkMsg.setAdata(new String(msgBody.getAdata()));
                blkMessages.add(blkMsg);
            }
        }
        return blkMessages;
    }
}
