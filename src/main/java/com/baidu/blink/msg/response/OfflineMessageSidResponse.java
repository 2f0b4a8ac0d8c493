/*
 * Decodes the reply to an offline-message query that groups messages two ways: by session id and
 * by sender. parseData checks the ack result, then builds a BlkSidMessage for each session group
 * and a BlkSenderMessage for each sender group. Each group has its own more flag and holds its
 * messages in reverse arrival order. Both lists are wrapped in a BlkOfflineSidResponse, which
 * getOfflineSidResponse hands out after stamping it with the response's command type.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.entity.BlkAccount;
import com.baidu.blink.entity.BlkMessage;
import com.baidu.blink.entity.BlkNtfMessage;
import com.baidu.blink.entity.BlkOfflineSidResponse;
import com.baidu.blink.entity.BlkSenderMessage;
import com.baidu.blink.entity.BlkSidMessage;
import com.baidu.blink.msg.protocol.BLinkPacketHeader;
import com.baidu.blink.utils.Utils;
import com.baidu.protol.offline_protocol.Offline;
import com.baidu.protol.sess.SessBody;

import java.util.ArrayList;
import java.util.List;

public class OfflineMessageSidResponse extends BLinkBaseResponse {
    
    private static final String TAG = OfflineMessageSidResponse.class.getSimpleName();
    
    private BlkOfflineSidResponse offlineSidResponse;
    protected Offline.get_offline_list_by_sid_ack ack;
    
    @Override
    protected String createProtolBody() {
        return ack != null ? ack.toString() : "";
    }
    
    /**
     * Copies the current command type onto the result on each call. Callers therefore see the type
     * held when they ask, not the one held when parsing ran.
     */
    public BlkOfflineSidResponse getOfflineSidResponse() {
        if(offlineSidResponse != null){
            offlineSidResponse.cmdType = getCmdType();
        }
        return offlineSidResponse;
    }

    @Override
    protected void parseData(byte[] body) {
        
        try {
             ack = Offline.get_offline_list_by_sid_ack.parseFrom(body);
             // A non-zero result marks the response failed with error type 10 and the server code,
             // and no groups are built.
             if ( ack.result != 0 ) {
                 setErrorType(10);
                 setErrorCode(ack.result);
                 setSuccess(false);
             } else {
                 List<BlkSidMessage> sidMessages = new ArrayList<BlkSidMessage>();
                 List<BlkSenderMessage> senderMessages = new ArrayList<BlkSenderMessage>();
                 // A null or empty session-group array is skipped, which leaves sidMessages empty.
                 if(ack.sidMsgs != null && ack.sidMsgs.length > 0) {
                     for(int i = 0; i < ack.sidMsgs.length; i ++) {
                         Offline.get_offline_list_by_sid_ack.sid_msg sidMsg = ack.sidMsgs[i];
                         String sid = new String(sidMsg.sid);
                         int more = sidMsg.more;
                         List<BlkNtfMessage> messageList = new ArrayList<BlkNtfMessage>();
                         //倒置
                         for(SessBody.MsgBody iMsg : sidMsg.msgs) {
                             BlkNtfMessage message = new BlkNtfMessage();
                             message.setSessionId(new String(iMsg.getSessionid()));
                             message.setReason(new String(iMsg.getReason()));
                             message.setNtfMessageType(0);
                             message.setMessageList(parserBlkMessage(iMsg));
                             message.setAdata(new String(iMsg.getAdata()));
                             message.setSinfo(new String(iMsg.getSinfo()));
                             message.setSystime(iMsg.getSystime());
                             // Each message is inserted at index 0, so a group holding A, B, C
                             // yields C, B, A. Unlike the single-sender parser, adata and sinfo
                             // are also copied onto each BlkNtfMessage.
                             messageList.add(0,message);
                         }
                         BlkSidMessage blkSidMessage = new BlkSidMessage(sid, more, messageList);
                         sidMessages.add(blkSidMessage);
                     }
                     
                 }
                 // Sender groups carry the sender's account and role alongside the more flag. A
                 // null or empty array leaves senderMessages empty.
                 if(ack.senderMsgs != null && ack.senderMsgs.length > 0) {
                     for(int i = 0; i < ack.senderMsgs.length; i ++) {
                         Offline.get_offline_list_by_sid_ack.sender_msg senderMsg = ack.senderMsgs[i];
                         BlkAccount blkAccount = new BlkAccount();
                         blkAccount.setUserName(new String(senderMsg.sender.id));
                         blkAccount.setAuthType(senderMsg.sender.authtype);
                         int more = senderMsg.more;
                         int senderRole = senderMsg.senderRole;
                         List<BlkNtfMessage> messageList = new ArrayList<BlkNtfMessage>();
                         //倒置
                         for(SessBody.MsgBody iMsg : senderMsg.msgs) {
                             BlkNtfMessage message = new BlkNtfMessage();
                             message.setSessionId(new String(iMsg.getSessionid()));
                             message.setReason(new String(iMsg.getReason()));
                             message.setNtfMessageType(0);
                             message.setMessageList(parserBlkMessage(iMsg));
                             message.setAdata(new String(iMsg.getAdata()));
                             message.setSinfo(new String(iMsg.getSinfo()));
                             message.setSystime(iMsg.getSystime());
                             // Same reversal as for the session groups: later messages end up
                             // first.
                             messageList.add(0,message);
                         }
                         BlkSenderMessage blkSidMessage = new BlkSenderMessage(blkAccount, senderRole, more, messageList);
                         senderMessages.add(blkSidMessage);
                     }
                 }
                 // The result is built only after both loops finish. A failure in either loop
                 // therefore leaves offlineSidResponse null rather than partly filled.
                 offlineSidResponse = new BlkOfflineSidResponse(sidMessages, senderMessages);
             }
        }catch(Exception e){
            // Exceptions print a stack trace, and the success and error fields keep their current
            // values.
            e.printStackTrace();
        }
        
    }
    
    /**
     * Produces one history-flagged BlkMessage per content entry, copying sender, recipient, roles,
     * read type, eid, site id and adata from the enclosing message. A message without content
     * gives an empty list.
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
                // Ids come from HeaderBuilder.getMsgId as a long. The assignment also overwrites
                // the inherited msgId field, leaving the last entry's id there.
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
