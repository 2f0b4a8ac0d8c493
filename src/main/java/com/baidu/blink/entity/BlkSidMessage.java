/*
 * Pairs one session id with a batch of its BlkNtfMessage notifications and an int flag for whether
 * more remain. The only constructor takes all three values.
 */
package com.baidu.blink.entity;

import java.io.Serializable;
import java.util.List;

// 一个会话及其消息
public class BlkSidMessage implements Serializable {

    // 消息所属的sessionid
    private String sessionId;

    // 是否还有更多消息
    private int hasMore;

    private List<BlkNtfMessage> messageList;

    /**
     * The list is kept by reference. A null list is accepted and later shows as messageList=null
     * in toString.
     */
    public BlkSidMessage(String sessionId, int hasMore, List<BlkNtfMessage> list) {
        this.sessionId = sessionId;
        this.hasMore = hasMore;
        this.messageList = list;
    }

    public List<BlkNtfMessage> getMessageList() {
        return messageList;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Returns the int flag as stored, as BlkSenderMessage.isHasMore does.
     */
    public int isHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public void setMessageList(List<BlkNtfMessage> messageList) {
        this.messageList = messageList;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("BlkSidMessage{");
        sb.append("sessionId='").append(sessionId).append('\'');
        sb.append(", hasMore=").append(hasMore);
        sb.append(", messageList=").append(messageList);
        sb.append('}');
        return sb.toString();
    }
}
