/*
 * Decodes an incoming session message body into a BlkNtfMessage whose notification type is always
 * 0, without consulting any success flag. It extends SessBodyResponse and also keeps a packet
 * header that callers supply through setHeader. parseData fills the session data, and
 * parserBlkMessage then builds one message per content entry.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.entity.BlkAccount;
import com.baidu.blink.entity.BlkMessage;
import com.baidu.blink.entity.BlkNtfMessage;
import com.baidu.blink.msg.protocol.BLinkPacketHeader;
import com.baidu.protol.sess.SessBody;

import java.util.ArrayList;
import java.util.List;

public class MessageReceiveResponse extends SessBodyResponse {

    private SessBody.MsgBody msgBody;
    private BlkNtfMessage blkNtfMessage;
    /**
     * parseData does not fill this field. It holds only what setHeader was given and is null
     * otherwise.
     */
    private BLinkPacketHeader header;

    @Override
    protected String createProtolBody() {
        return msgBody == null ? "" : msgBody.toString();
    }

    public BlkNtfMessage getBlkNtfMessage() {
        return blkNtfMessage;
    }

    public BLinkPacketHeader getHeader() {
        return header;
    }

    @Override
    protected void parseData(byte[] body) {
        try {
            msgBody = SessBody.MsgBody.parseFrom(body);
            blkNtfMessage = new BlkNtfMessage();
            blkNtfMessage.setSessionId(new String(msgBody.getSessionid()));
            blkNtfMessage.setReason(new String(msgBody.getReason()));
            // The type is always 0 here. The success flag is never read and the reason is not
            // copied to the error reason.
            blkNtfMessage.setNtfMessageType(0);
            List<BlkMessage> messageList = parserBlkMessage();
            blkNtfMessage.setMessageList(messageList);
            blkNtfMessage.setAdata(new String(msgBody.getAdata()));
            blkNtfMessage.setSinfo(new String(msgBody.getSinfo()));
            blkNtfMessage.setSystime(msgBody.getSystime());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Must run after msgBody is set. Besides the sender, receiver, roles and each entry's text,
     * type and timestamp, every message copies the body-wide adata, sinfo, read type, eid and site
     * id, so all entries from one body share them. Null or empty content yields an empty list.
     */
    public List<BlkMessage> parserBlkMessage() {
        List<BlkMessage> messageList = new ArrayList<BlkMessage>();
        if (msgBody.content != null && msgBody.content.length > 0) {
            for (SessBody.MsgBody.Content content : msgBody.content) {
                String msgContent = new String(content.content);
                int msgType = content.type;
                long msgTimestamb = content.getTimestamp();
                BlkMessage message = new BlkMessage();
                BlkAccount fromAccount = new BlkAccount();
                fromAccount.setUserName(new String(msgBody.from.id));
                fromAccount.setAuthType(msgBody.from.authtype);
                message.setFrom(fromAccount);
                message.setFromRole(msgBody.fromtype);

                BlkAccount toAccount = new BlkAccount();
                toAccount.setUserName(new String(msgBody.to.id));
                toAccount.setAuthType(msgBody.to.authtype);
                message.setTo(toAccount);
                message.setToRole(msgBody.getTotype());

                // msgId is the inherited field, so every message from one body gets the same id.
                message.setMsgid(msgId);
                message.setContent(msgContent);
                message.setMsgType(msgType);
                message.setTimestamp(msgTimestamb);
                message.setAdata(new String(msgBody.getAdata()));
                message.setSinfo(new String(msgBody.getSinfo()));
                message.setRead(msgBody.getReadtype());
                message.setEid(msgBody.eid);
                message.setSiteId(msgBody.siteid);
                messageList.add(message);
            }
        }
        return messageList;
    }

    public void setHeader(BLinkPacketHeader header) {
        this.header = header;
    }
}
