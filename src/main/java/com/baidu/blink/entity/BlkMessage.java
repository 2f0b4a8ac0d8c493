/*
 * Represents one chat message between two BlkAccount parties: sender and receiver with their
 * roles, a message id, type and content, extra data, timestamp, read state, site id, session id
 * and a history flag. Each field is set individually through a setter, and toString prints every
 * field. MessageTimeComparator orders messages by timestamp, so lists can be sorted oldest first.
 */
package com.baidu.blink.entity;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 消息内容结构
 */
public class BlkMessage implements Serializable {

    /**
     * Null until setFrom is called; the same holds for to and every other object field.
     */
    private BlkAccount from;

    private int fromRole; //发送方角色 0-end，1-客人（官方用）

    private BlkAccount to;

    private int toRole; //接收方角色 0-end，1-客人（官方用）

    private long msgid; //msgid

    private int msgType; //消息类型 0-文本，1-图片，2-语音

    private String content; //消息内容

    private String sinfo; //个人附加信息

    private String adata; //会话附加信息

    private long timestamp; //消息时间

    private int read; ///read 0未读 1已读 (SDK目前仅支持0 未读)

    private long siteId;

    private int eid; //会话唯一标识

    /**
     * Starts false and changes only through setHistoryMessage.
     */
    private boolean historyMessage = false;

    public String getAdata() {
        return adata;
    }

    public String getContent() {
        return content;
    }

    public int getEid() {
        return eid;
    }

    public BlkAccount getFrom() {
        return from;
    }

    public int getFromRole() {
        return fromRole;
    }

    public int getMsgType() {
        return msgType;
    }

    public long getMsgid() {
        return msgid;
    }

    public int getRead() {
        return read;
    }

    public String getSinfo() {
        return sinfo;
    }

    public long getSiteId() {
        return siteId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public BlkAccount getTo() {
        return to;
    }

    public int getToRole() {
        return toRole;
    }

    public boolean isHistoryMessage() {
        return historyMessage;
    }

    public void setAdata(String adata) {
        this.adata = adata;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEid(int eid) {
        this.eid = eid;
    }

    public void setFrom(BlkAccount from) {
        this.from = from;
    }

    public void setFromRole(int fromRole) {
        this.fromRole = fromRole;
    }

    public void setHistoryMessage(boolean historyMessage) {
        this.historyMessage = historyMessage;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setMsgid(long msgid) {
        this.msgid = msgid;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public void setSinfo(String sinfo) {
        this.sinfo = sinfo;
    }

    public void setSiteId(long siteId) {
        this.siteId = siteId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTo(BlkAccount to) {
        this.to = to;
    }

    public void setToRole(int toRole) {
        this.toRole = toRole;
    }

    @Override
    public String toString() {
        // Appends from and to through their own toString, so a null account prints as null.
        final StringBuilder sb = new StringBuilder("BlkMessage{");
        sb.append("from=").append(from);
        sb.append(", fromRole=").append(fromRole);
        sb.append(", to=").append(to);
        sb.append(", toRole=").append(toRole);
        sb.append(", msgid=").append(msgid);
        sb.append(", msgType=").append(msgType);
        sb.append(", content='").append(content).append('\'');
        sb.append(", sinfo='").append(sinfo).append('\'');
        sb.append(", adata='").append(adata).append('\'');
        sb.append(", timestamp=").append(timestamp);
        sb.append(", read=").append(read);
        sb.append(", siteId=").append(siteId);
        sb.append(", eid=").append(eid);
        sb.append(", historyMessage=").append(historyMessage);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Sorts ascending by timestamp: for timestamps 200 and 100, compare returns a positive value
     * and the message at 100 comes first. Equal timestamps compare as 0, so a stable sort such as
     * Collections.sort keeps their original order.
     */
    public static class MessageTimeComparator<T extends BlkMessage> implements Comparator<T> {

        @Override
        public int compare(BlkMessage lhs, BlkMessage rhs) {
            // Long.compare avoids the overflow that subtracting two longs and casting the
            // difference to int could cause, for example when one timestamp is Long.MAX_VALUE and
            // the other is negative.
            return Long.compare(lhs.getTimestamp(), rhs.getTimestamp());
        }

    }
}
