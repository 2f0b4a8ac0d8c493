/*
 * Holds one notification frame for a chat session: the session id, a type code, a reason, two
 * free-form string fields, a list of BlkMessage contents and a system time. It is a plain
 * Serializable bean. Fields are filled through the four-argument constructor and the setters.
 * Nothing here validates the values passed in.
 */
package com.baidu.blink.entity;

import java.io.Serializable;
import java.util.List;

// 消息体
public class BlkNtfMessage implements Serializable {

    // 客服聊天会话SessionId
    private String sessionId;

    // 消息类型
    private int ntfMessageType;

    // 附加原因
    private String reason;

    // 扩展字段
    private String sinfo;

    // 扩展保留字段
    private String adata;

    // 消息内容
    private List<BlkMessage> messageList;

    /**
     * Neither constructor sets this, so it stays 0 until setSystime is called, and toString leaves
     * it out.
     */
    private long systime;

    public BlkNtfMessage() {
    }

    /**
     * Leaves sinfo, adata and systime at null, null and 0. The list is stored by reference, so
     * later changes the caller makes to it show through getMessageList.
     */
    public BlkNtfMessage(String sid, int ntfMessageType, String reason, List<BlkMessage> msgList) {
        this.sessionId = sid;
        this.ntfMessageType = ntfMessageType;
        this.reason = reason;
        this.messageList = msgList;
    }


    public String getAdata() {
        return adata;
    }

    public List<BlkMessage> getMessageList() {
        return messageList;
    }

    public int getNtfMessageType() {
        return ntfMessageType;
    }

    public String getReason() {
        return reason;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSinfo() {
        return sinfo;
    }

    public long getSystime() {
        return systime;
    }

    public void setAdata(String adata) {
        this.adata = adata;
    }

    public void setMessageList(List<BlkMessage> messageList) {
        this.messageList = messageList;
    }

    public void setNtfMessageType(int ntfMessageType) {
        this.ntfMessageType = ntfMessageType;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSinfo(String sinfo) {
        this.sinfo = sinfo;
    }

    public void setSystime(long systime) {
        this.systime = systime;
    }

    @Override
    public String toString() {
        // A null field prints as the text null, e.g. sessionId='null'. messageList prints through
        // List.toString, which renders each BlkMessage with its own toString.
        final StringBuffer sb = new StringBuffer("BlkNtfMessage{");
        sb.append("sessionId='").append(sessionId).append('\'');
        sb.append(", ntfMessageType=").append(ntfMessageType);
        sb.append(", reason='").append(reason).append('\'');
        sb.append(", sinfo='").append(sinfo).append('\'');
        sb.append(", adata='").append(adata).append('\'');
        sb.append(", messageList=").append(messageList);
        sb.append('}');
        return sb.toString();
    }
}
