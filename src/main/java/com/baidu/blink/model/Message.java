/*
 * Holds the data for one chat message, along with int constants for its type, direction, send and
 * receive state, read flag and voice-played flag. MessageLogic.sendMessage reads sessionId to
 * choose its command type and writes the assigned msgId back through setMsgId.
 * MessageTimeComparator orders messages by timestamp. Apart from its accessors, the class offers a
 * partial clone and a toString that lists nearly every field.
 */
package com.baidu.blink.model;

import java.util.Comparator;

/**
 * @Description 消息基本类
 */
public class Message implements Cloneable {

    /**
     * The type codes 0 through 9 are each used exactly once across this group and MESSAGE_DATE
     * (8). Text, image, file and voice come in left/right pairs, with the even value on the left,
     * for example image 2/3.
     */
    public static final int MESSAGE_LEFT_TEXT = 0;// 普通消息左文本内容消息类型
    public static final int MESSAGE_LEFT_SHAKE = 9;// 抖一抖消息
    public static final int MESSAGE_RIGHT_TEXT = 1;// 普通消息右文本内容消息类型
    public static final int MESSAGE_LEFT_IMG = 2;// 左图片消息类型
    public static final int MESSAGE_RIGHT_IMG = 3;// 右图片消息类型

    public static final int MESSAGE_LEFT_VOICE = 6;// 左语音消息
    public static final int MESSAGE_RIGHT_VOICE = 7;// 右语音消息

    public static final int MESSAGE_LEFT_FILE = 4;// 左文件消息类型
    public static final int MESSAGE_RIGHT_FILE = 5;//右文件消息类型

    /**
     * Direction values belong in inOrOut. They reuse 0 and 1 from other groups, so they only mean
     * in or out in that field.
     */
    public static final int MESSAGE_IN = 0;// 消息为收到的消息
    public static final int MESSAGE_OUT = 1;// 消息为发出的消息

    /* 发送文件消息状态 */
    public static final int MSG_SENDING = 0;//正在发送
    /**
     * Send states and receive states both use 0 to 2 and are both stored in status, so the number
     * alone does not say which set applies. The file receive states use 3 to 5 and do not overlap
     * with them.
     */
    public static final int MSG_SEND_SUCCESS = 1;//发送成功
    public static final int MSG_SEND_FAIL = 2;//发送失败

    public static final int MSG_RECEVING = 0;//正在接收
    public static final int MSG_RECEVIE_SUCCESS = 1;//接收成功
    public static final int MSG_RECEVIE_FAIL = 2;//接收失败

    /* 接收文件状态 */
    public static final int FILE_RECEIVE_SUCCESS = 3;//文件接收成功
    public static final int FILE_RECEIVEING = 4;//文件正在接收
    public static final int FILE_RECEIVE_FAIL = 5;//文件接收失败

    public static final int MESSAGE_DATE = 8; // 消息为时间
    public static final int MESSAGE_UNREAD = 0;// 阅读未读
    public static final int MESSAGE_READED = 1;// 消息已经阅读
    public static final int VOICE_UNPLAYED = 0;// 语音未播放
    public static final int VOICE_PLAYED = 1;// 语音已经播放
    /**
     * Matches the ten type codes, 0 through 9, defined above.
     */
    public static final int MESSAGE_TYPE_TOTAL = 10;// 消息类型总数
    private int inOrOut; // 消息来源 -- 消息出还是入
    private long id; // 本地数据库唯一ID
    private long siteId;// 网站ID
    private int eid;
    private String fromId = ""; // 发送消息用户的ID
    private int fromType; // 从哪一端来的消息 （app web pc）
    private int fromAuthType; //来源类型
    private String toId = ""; // 接受方的ID
    private int toType; // 发往哪一端
    private int toAuthType; //发送给谁的类型
    /**
     * Overwritten by MessageLogic.sendMessage with the msgId of the command that sent it.
     */
    private long msgId; // 消息msgId，唯一标识一条消息
    private String content = ""; // 消息的具体内容
    /**
     * The default of -1 matches none of the type constants above.
     */
    private int messageType = -1; // 普通消息为0、抖一抖、未知
    /**
     * The sort key used by MessageTimeComparator.
     */
    private long timestamp; // 消息创建的时间戳
    private String bcsName = "";// 热点信息bcs上的名字
    private int voiceDuration; // 语音消息的持续时长（适用于语音消息）
    /**
     * MessageLogic.sendMessage tests this value to choose between the offline and the normal
     * content command.
     */
    private String sessionId = ""; // 对话id

    /**
     * The default of -1 matches none of the status constants.
     */
    private int status = -1; // 文件消息接收/发送的状态，或者其他消息的消息状态等
    private int unread = 0; // 阅后即焚未读已读 默认为未读
    /**
     * Starts at 1, which is the value of VOICE_PLAYED.
     */
    private int voiceUnplayed = 1; //语音消息表示是否播放过
    private long systime;
    private String adata;

    public static int getMessageLeftText() {
        return MESSAGE_LEFT_TEXT;
    }

    @Override
    public Message clone() {
        Message msg = new Message();
        msg.setFromId(fromId);
        msg.setFromType(fromType);
        msg.setToId(toId);
        msg.setToType(toType);
        msg.setSiteId(siteId);
        msg.setEid(eid);
        msg.setMsgId(msgId);
        msg.setSessionId(sessionId);
        msg.setTimestamp(timestamp);
        msg.setAdata(adata);
        return msg;
    }

    public String getAdata() {
        return adata;
    }

    public String getBcsName() {
        return bcsName;
    }

    public String getContent() {
        return content;
    }

    public int getEid() {
        return eid;
    }

    public int getFromAuthType() {
        return fromAuthType;
    }

    public String getFromId() {
        return fromId;
    }

    public int getFromType() {
        return fromType;
    }

    public long getId() {
        return id;
    }

    public int getInOrOut() {
        return inOrOut;
    }

    public int getMessageType() {
        return messageType;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getSiteId() {
        return siteId;
    }

    public int getStatus() {
        return status;
    }

    public long getSystime() {
        return systime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getToAuthType() {
        return toAuthType;
    }

    public String getToId() {
        return toId;
    }

    public int getToType() {
        return toType;
    }

    public int getUnread() {
        return unread;
    }

    public int getVoiceDuration() {
        return voiceDuration;
    }

    public int getVoiceUnplayed() {
        return voiceUnplayed;
    }

    public void setAdata(String adata) {
        this.adata = adata;
    }

    public void setBcsName(String bcsName) {
        this.bcsName = bcsName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEid(int eid) {
        this.eid = eid;
    }

    public void setFromAuthType(int fromAuthType) {
        this.fromAuthType = fromAuthType;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInOrOut(int inOrOut) {
        this.inOrOut = inOrOut;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSiteId(long siteId) {
        this.siteId = siteId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSystime(long systime) {
        this.systime = systime;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setToAuthType(int toAuthType) {
        this.toAuthType = toAuthType;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public void setToType(int toType) {
        this.toType = toType;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public void setVoiceDuration(int voiceDuration) {
        this.voiceDuration = voiceDuration;
    }

    public void setVoiceUnplayed(int voiceUnplayed) {
        this.voiceUnplayed = voiceUnplayed;
    }

    @Override
    public String toString() {
        // Lists every field except fromAuthType and systime, in a fixed order. Null values such as
        // an unset adata print as "null".
        return "Message [id=" + id + ", msgId=" + msgId + ", fromId=" + fromId
                + ", fromType=" + fromType
                + ", toId=" + toId + ", toType=" + toType
                + ", toAuthType=" + toAuthType
                + ", siteId=" + siteId + ", eid=" + eid
                + ", content=" + content + ", messageType=" + messageType
                + ", inOrOut=" + inOrOut + ", timestamp=" + timestamp
                + ", bcsName=" + bcsName + ", voiceDuration=" + voiceDuration
                + ", sessionId=" + sessionId + ", status=" + status
                + ", unread=" + unread + ", voiceUnplayed=" + voiceUnplayed
                + ", adata=" + adata
                + "]";
    }

    /**
     * Orders messages by ascending timestamp. MessageLogic uses it to sort every incoming batch
     * before posting it.
     */
    public static class MessageTimeComparator<T extends Message> implements Comparator<T> {

        @Override
        public int compare(Message obj1, Message obj2) {
            // Long.compare avoids subtracting the timestamps and casting the result to int, which
            // would flip the sign for gaps larger than the int range.
            return Long.compare(obj1.getTimestamp(), obj2.getTimestamp());
        }
    }
}
