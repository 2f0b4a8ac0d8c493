/*
 * Holds the reply to an offline-message pull made by session id. Messages are grouped per session
 * in BlkSidMessage entries and per sender in BlkSenderMessage entries, and there is also a public
 * command-type field.
 */
package com.baidu.blink.entity;

import com.baidu.blink.msg.protocol.BLinkCmdType;

import java.io.Serializable;
import java.util.List;

// 以sid方式拉取离线消息的响应
public class BlkOfflineSidResponse implements Serializable {

    private List<BlkSidMessage> sidMessages;
    private List<BlkSenderMessage> senderMessages;
    /**
     * This field is public and has no accessors, so it is set and read directly. The constructor
     * does not set it and toString leaves it out, so it stays null unless a caller assigns it.
     */
    public BLinkCmdType cmdType;

    public BlkOfflineSidResponse(List<BlkSidMessage> sidMessages, List<BlkSenderMessage> senderMessages) {
        this.sidMessages = sidMessages;
        this.senderMessages = senderMessages;
    }

    public List<BlkSenderMessage> getSenderMessages() {
        return senderMessages;
    }

    public List<BlkSidMessage> getSidMessages() {
        return sidMessages;
    }

    public void setSenderMessages(List<BlkSenderMessage> senderMessages) {
        this.senderMessages = senderMessages;
    }

    public void setSidMessages(List<BlkSidMessage> sidMessages) {
        this.sidMessages = sidMessages;
    }

    @Override
    public String toString() {
        // Prints senderMessages before sidMessages, the reverse of the field order.
        final StringBuffer sb = new StringBuffer("BlkOfflineSidResponse{");
        sb.append("senderMessages=").append(senderMessages);
        sb.append(", sidMessages=").append(sidMessages);
        sb.append('}');
        return sb.toString();
    }
}
