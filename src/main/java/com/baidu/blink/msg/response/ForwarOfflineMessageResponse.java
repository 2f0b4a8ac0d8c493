/*
 * Turns a forwarded session message body into a BlkNtfMessage that holds one BlkMessage per
 * content item. parseData parses the body and copies session id, reason, adata, sinfo and system
 * time onto the notification. It builds the message list through parserBlkMessage, which reads the
 * msgBody field that parseData has just set. The packet header is not decoded here; it is supplied
 * separately through setHeader.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.entity.BlkAccount;
import com.baidu.blink.entity.BlkMessage;
import com.baidu.blink.entity.BlkNtfMessage;
import com.baidu.blink.msg.protocol.BLinkPacketHeader;
import com.baidu.protol.sess.SessBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 接收到消息
 * 
 */
public class ForwarOfflineMessageResponse extends SessBodyResponse {

    private BLinkPacketHeader header;

    private BlkNtfMessage blkNtfMessage;

    private SessBody.MsgBody msgBody;

    @Override
    protected String createProtolBody() {
        return msgBody != null ? msgBody.toString() : "";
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

            // Created only after the body parses, so a parse failure leaves blkNtfMessage as it
            // was before, and a later failure leaves it partly filled.
            blkNtfMessage = new BlkNtfMessage();
            blkNtfMessage.setSessionId(new String(msgBody.getSessionid()));
            blkNtfMessage.setReason(new String(msgBody.getReason()));
            // The notification type is fixed at 0 for every message decoded here.
            blkNtfMessage.setNtfMessageType(0);

            List<BlkMessage> list = parserBlkMessage();
            blkNtfMessage.setMessageList(list);

            blkNtfMessage.setAdata(new String(msgBody.getAdata()));
            blkNtfMessage.setSinfo(new String(msgBody.getSinfo()));
            blkNtfMessage.setSystime(msgBody.getSystime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one BlkMessage per content entry. Text, type and timestamp come from the entry, while
     * sender, receiver, roles, adata, sinfo, read flag, eid and site id are copied from the shared
     * body onto every message. msgBody must already be set. The result is an empty list when the
     * body has no content entries.
     */
    public List<BlkMessage> parserBlkMessage() {
        List<BlkMessage> list = new ArrayList<BlkMessage>();
        if (msgBody.content != null && msgBody.content.length > 0) {
            for (SessBody.MsgBody.Content cn : msgBody.content) {
                String message = new String(cn.content);
                int type = cn.type;
                long timestamp = cn.getTimestamp();
                BlkMessage blkMsg = new BlkMessage();
                BlkAccount from = new BlkAccount();
                from.setUserName(new String(msgBody.from.id));
                from.setAuthType(msgBody.from.authtype);
                blkMsg.setFrom(from);
                blkMsg.setFromRole(msgBody.fromtype);
                BlkAccount to = new BlkAccount();
                to.setUserName(new String(msgBody.to.id));
                to.setAuthType(msgBody.to.authtype);
                blkMsg.setTo(to);
                blkMsg.setToRole(msgBody.getTotype());
                // Every message in the list gets the same msgId, taken from this response.
                blkMsg.setMsgid(this.msgId);
                blkMsg.setContent(message);
                blkMsg.setMsgType(type);
                blkMsg.setTimestamp(timestamp);
                blkMsg.setAdata(new String(msgBody.getAdata()));
                blkMsg.setSinfo(new String(msgBody.getSinfo()));
                blkMsg.setRead(msgBody.getReadtype());
                blkMsg.setEid(msgBody.eid);
                blkMsg.setSiteId(msgBody.siteid);
                list.add(blkMsg);
            }
        }
        return list;
    }

    public void setHeader(BLinkPacketHeader header) {
        this.header = header;
    }

}
