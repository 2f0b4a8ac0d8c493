/*
 * Models one chat message: sender and receiver ids and types, site and enterprise, content,
 * delivery and read state, voice, file-transfer progress and location. It is serializable and
 * cloneable. Messages order by timestamp, both through compareTo and through the nested
 * comparator. transformObj turns a notification packet into messages by way of ContentParser. Two
 * getters compute a value and store it on first use. getConversationId fills conversationId from a
 * session lookup or from the sender, receiver and direction. getFilePath builds a path for file
 * messages under the app's files directory and keeps it only when it stays inside that directory.
 */
package com.baidu.newbridge.entity;

import android.text.TextUtils;

import com.baidu.blink.entity.BlkNtfMessage;
import com.baidu.blink.msg.protocol.BLinkPacketHeader;
import com.baidu.blink.utils.JudgementUtil;
import com.baidu.newbridge.application.BridgeApplication;
import com.baidu.newbridge.database.UserSession;
import com.baidu.newbridge.logic.MultiChatLogic;
import com.baidu.newbridge.utils.ContentParser;
import com.baidu.blink.utils.Utils;
import com.baidu.protol.sess.SessBody;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

public class Message implements Serializable, Cloneable,
        Comparable<Message> {

    /**
     * 消息的系统时间，不受消息的时间戳影响
     */
    private long systime;
    /**
     * id
     */
    private long id;

    /**
     * 消息id
     */
    private long msgId;

    /**
     * 发送者id
     */
    private String fromId = "";

    /**
     * 发送者类型
     */
    private int fromType;

    private int fromAuthType;

    /**
     * 接收者id
     */
    private String toId = "";

    /**
     * 接收者类型
     */
    private int toType;

    private int toAuthType;

    /**
     * 站点id
     */
    private long siteId;

    /**
     * 企业id
     */
    private int eid;

    /**
     * 消息内容
     */
    private String content = "";

    /**
     * 消息类型
     */
    private int messageType;

    /**
     * 媒体type
     */
    private SessBody.MsgBody.MediaType originType;

    /**
     * 0：接收，1发送
     */
    private int inOrOut;

    /**
     * 消息的时间戳
     */
    private long timestamp;

    /**
     * BCS Url
     */
    private String bcsName = "";

    private int voiceDuration;

    /**
     * session id
     */
    private String sessionId = "";

    /**
     * 0:发送中，1:发送成功,2：发送失败; 0:接收中，1接收成功，2接收失败
     */
    private int status = -1;

    /**
     * Sending and receiving share the codes 0, 1 and 2, so a status has to be read together with
     * inOrOut. The status field starts at -1, which matches none of these codes.
     */
    public static final int MSG_SENDING = 0;
    public static final int MSG_SEND_SUCCESS = 1;
    public static final int MSG_SEND_FAIL = 2;
    public static final int MSG_RECEVING = 0;
    public static final int MSG_RECEVIE_SUCCESS = 1;
    public static final int MSG_RECEVIE_FAIL = 2;

    /**
     * 0 未读，1 已读
     */
    private int unread = 0;

    /**
     * The unread field starts at 0, which is MESSAGE_UNREAD, so a new message counts as unread
     * until setUnread changes it.
     */
    public static final int MESSAGE_UNREAD = 0;
    public static final int MESSAGE_READED = 1;

    /**
     * 语音专用字段
     */
    private int voiceUnplayed = 1;

    /**
     * The voiceUnplayed field starts at 1, which is VOICE_PLAYED, until setVoiceUnplayed sets it.
     */
    public static final int VOICE_UNPLAYED = 0;
    public static final int VOICE_PLAYED = 1;

    /**
     * 会话id
     */
    private String conversationId = "";

    /**
     * 本地文件名称
     */
    private String fileName;

    /**
     * 文件状态
     */
    private int fileStatus;
    /**
     * 文件状态常量
     */
    public static class FileStatus {
        /**
         * Codes 1 to 9 for fileStatus, with download states and send states kept in this one
         * field.
         */
        public static int STATUS_DOWNLOAD_UNSTART = 1;
        public static int STATUS_DOWNLOAD_ING = 2;
        public static int STATUS_DOWNLOAD_FINISHED = 3;
        public static int STATUS_DELETE = 4;
        public static int STATUS_DOWNLOAD_FAIL = 5;
        public static int STATUS_SEND_SUCCESS = 6;
        public static int STATUS_SEND_ING = 7;
        public static int STATUS_SEND_FAIL = 8;
        public static int STATUS_FILE_DAMAGE = 9;
    }


    /**
     * 文件路径
     */
    private String filePath;

    /**
     * 文件进度
     */
    private long finishedSize;

    /**
     * Starts at -1 rather than 0, so an unset total can be told apart from an empty file;
     * finishedSize starts at 0.
     */
    private long totalSize = -1;

    /**
     * 该条消息文件信息的更新时间
     */
    private long fileUpdateAt = System.currentTimeMillis();

    /**
     * 通道
     */
    private String fromArea = "";

    /**
     * 纬度
     */
    private double lat = 0;
    /**
     * 经度
     */
    private double lon = 0;

    /**
     * 位置信息
     */
    private String positionName = "";

    /**
     * 位置信息
     */
    private String positionDetail = "";

    /**
     * clone does not copy this item, but toString prints it.
     */
    private AdataWrapper.AdataItem adataItem;

    /**
     * clone copies this flag, but toString leaves it out.
     */
    private boolean historyMessage = false;//是否为历史消息

    /**
     * View codes held in messageType: left and right pairs for text, image, file, voice and
     * position, plus date, shake, notify and two picture-text kinds. They are numbered 0 to 14
     * with no gaps, and getFilePath tests messageType against the two file codes.
     */
    public static final int MESSAGE_LEFT_TEXT = 0;
    public static final int MESSAGE_RIGHT_TEXT = 1;
    public static final int MESSAGE_LEFT_IMG = 2;
    public static final int MESSAGE_RIGHT_IMG = 3;
    public static final int MESSAGE_LEFT_FILE = 4;
    public static final int MESSAGE_RIGHT_FILE = 5;
    public static final int MESSAGE_LEFT_VOICE = 6;
    public static final int MESSAGE_RIGHT_VOICE = 7;
    public static final int MESSAGE_DATE = 8;
    public static final int MESSAGE_LEFT_SHAKE = 9;
    public static final int MESSAGE_NOTIFY = 10;
    public static final int MESSAGE_LEFT_POSITION = 11;
    public static final int MESSAGE_RIGHT_POSITION = 12;
    public static final int MESSAGE_ADATA_ITEM1_LEFT = 13; //第一类图文消息
    public static final int MESSAGE_ADATA_ITEM2_LEFT = 14; //第二类图文消息
    /**
     * One past the last view code, 14, so it equals the count of codes 0 to 14; MESSAGE_UNKNOWN at
     * 20 lies outside that range.
     */
    public static final int MESSAGE_TYPE_TOTAL = 15;
    public static final int MESSAGE_UNKNOWN = 20;
    /**
     * FILE_RECEIVE_SUCCESS and FILE_RECEIVE_FAIL carry the same numbers as
     * FileStatus.STATUS_DOWNLOAD_FINISHED and STATUS_DOWNLOAD_FAIL.
     */
    public static final int FILE_RECEIVEING = 4;
    public static final int FILE_RECEIVE_SUCCESS = 3;
    public static final int FILE_RECEIVE_FAIL = 5;
    /**
     * getConversationId compares inOrOut with MESSAGE_OUT to pick toId for sent messages and
     * fromId otherwise.
     */
    public static final int MESSAGE_OUT = 1;//发出去
    public static final int MESSAGE_IN = 0;//接收


    /**
     * Ascending by timestamp, taken from comparing the two timestamps directly.
     */
    public static class MessageTimeComparator<T extends Message> implements Comparator<T> {
        /**
         * Compares the values instead of subtracting them, because a long difference cast to int
         * could flip sign. Timestamps 5 and 9 give -1, and 9 and 5 give 1.
         */
        public int compare(Message message, Message t1) {
            long a = message.getTimestamp();
            long b = t1.getTimestamp();
            return a < b ? -1 : (a == b ? 0 : 1);
        }
    }

    /**
     * Gives the same ascending order as MessageTimeComparator. With this message at 100 and
     * another at 200 the result is -1, and equal times give 0. A null argument gives 1, which
     * places the null before this message.
     */
    public int compareTo(Message another) {
        int s = 1;
        if (another != null) {
            if (another.getTimestamp() > getTimestamp())
                s = -1;
            else if (another.getTimestamp() >= getTimestamp())
                s = 0;
            else
                s = 1;
        }
        return s;
    }


    /**
     * Builds a fresh Message through its setters instead of Object.clone, so no
     * CloneNotSupportedException can arise. It copies every field except id, fromArea and
     * adataItem, which keep their defaults of 0, an empty string and null. String and originType
     * references are shared, not duplicated. A conversationId already stored is copied, so the
     * copy skips the lookup in getConversationId.
     */
    public Message clone() {
        Message o = new Message();

        o.setMsgId(msgId);
        o.setFromId(fromId);
        o.setFromType(fromType);
        o.setFromAuthType(fromAuthType);
        o.setToId(toId);
        o.setToType(toType);
        o.setToAuthType(toAuthType);
        o.setSiteId(siteId);
        o.setEid(eid);
        o.setContent(content);
        o.setMessageType(messageType);
        o.setOriginType(originType);
        o.setInOrOut(inOrOut);
        o.setTimestamp(timestamp);
        o.setBcsName(bcsName);
        o.setVoiceDuration(voiceDuration);
        o.setSessionId(sessionId);
        o.setStatus(status);
        o.setUnread(unread);
        o.setVoiceUnplayed(voiceUnplayed);
        o.setConversationId(conversationId);
        o.setLat(lat);
        o.setLon(lon);
        o.setPositionDetail(positionDetail);
        o.setPositionName(positionName);
        o.setFileStatus(fileStatus);
        o.setFinishedSize(finishedSize);
        o.setTotalSize(totalSize);
        o.setFilePath(filePath);
        o.setFileUpdateAt(fileUpdateAt);
        o.setFileName(fileName);
        o.setSystime(systime);
        o.setHistoryMessage(historyMessage);

        return o;
    }

    /**
     * The message id is read from the static BLinkPacketHeader.HeaderBuilder, not from ntfMessage,
     * and Utils.byteArray2Long turns it into a long. ContentParser then builds the list from the
     * packet and that id.
     */
    public static List<Message> transformObj(BlkNtfMessage ntfMessage) {

        // 消息id
        long messageId = Utils.byteArray2Long(BLinkPacketHeader.HeaderBuilder
                .getMsgId());

        ContentParser contentParser = new ContentParser(ntfMessage, messageId);
        return contentParser.getMessages();
    }

    public AdataWrapper.AdataItem getAdataItem() {
        return adataItem;
    }

    public String getBcsName() {
        return bcsName;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns the stored id when it is non-empty; otherwise it computes one, stores it and returns
     * it. It first asks MultiChatLogic for the id mapped to sessionId. If that gives null or an
     * empty string, a side whose type is 1 wins, the sender before the receiver. Failing that,
     * with no sessionId it returns whichever party is not the current user, which needs a
     * logged-in user. With a sessionId it returns toId for outgoing messages and fromId otherwise.
     * Example: fromType 2, toType 1 and toId "v9" give "v9".
     */
    public String getConversationId() {
        // Because a stored value is reused, later changes to sessionId, fromId or toId do not
        // change the result until setConversationId clears or replaces it.
        if (!TextUtils.isEmpty(this.conversationId)) {
            return this.conversationId;
        }
        this.conversationId = MultiChatLogic.getInstance().getSessionId(
                this.sessionId);
        // The null test after equals still catches null, because "".equals(null) is false.
        if ("".equals(this.conversationId) || this.conversationId == null) {
            if (1 == fromType) {
                this.conversationId = this.fromId;
            } else if (1 == toType) {
                this.conversationId = this.toId;
            } else {
                if (TextUtils.isEmpty(this.sessionId)) {
                    String uid = UserSession.getInstance().getCurrentUser().uid;
                    if (this.fromId.equals(uid)) {
                        this.conversationId = this.toId;
                    } else {
                        this.conversationId = this.fromId;
                    }
                } else {
                    if (this.inOrOut == MESSAGE_OUT) {
                        this.conversationId = this.toId;
                    } else {
                        this.conversationId = this.fromId;
                    }
                }
            }
        }
        return this.conversationId;
    }

    public int getEid() {
        return eid;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Only file messages with an empty filePath get a computed path; other types return whatever
     * was set, possibly null. The path is built from content under the files directory. If that
     * escapes the directory, it is built from content's last name part instead. Example: with base
     * /data/files, content "docs/a.txt" gives /data/files/docs/a.txt, while "../x" is rejected and
     * retried as /data/files/x.
     */
    public String getFilePath() {
        if (JudgementUtil.isEmpty(filePath) && (messageType == MESSAGE_LEFT_FILE || messageType == MESSAGE_RIGHT_FILE)) {
            String base = BridgeApplication.getInstance().getFilesPath();
            String path = resolveInDir(base, content);
            if (path == null) {
                path = resolveInDir(base, new File(content).getName());
            }
            filePath = path;
        }
        return filePath;
    }

    /**
     * Joins base and name, then returns the joined path only when its canonical form lies strictly
     * inside the canonical form of base. Otherwise, or when canonicalising throws IOException, it
     * returns null. The string returned is the joined path, not the canonical one. An empty name
     * fails, because /data/files/ resolves to /data/files itself, which is not inside.
     */
    private static String resolveInDir(String base, String name) {
        String path = base.concat(File.separator).concat(name);
        try {
            String root = new File(base).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The trailing separator keeps a sibling such as /data/files2 from passing as inside
            // /data/files. The endsWith check avoids doubling the separator when root already ends
            // with one.
            if (target.startsWith(root.endsWith(File.separator) ? root : root + File.separator)) {
                return path;
            }
        } catch (IOException e) {
            // path cannot be resolved
        }
        return null;
    }

    public int getFileStatus() {
        return fileStatus;
    }

    public long getFileUpdateAt() {
        return fileUpdateAt;
    }

    public long getFinishedSize() {
        return finishedSize;
    }

    public String getFromArea() {
        return fromArea;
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

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public int getMessageType() {
        return messageType;
    }

    public long getMsgId() {
        return msgId;
    }

    public SessBody.MsgBody.MediaType getOriginType() {
        return originType;
    }

    public String getPositionDetail() {
        return positionDetail;
    }

    public String getPositionName() {
        return positionName;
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

    public long getTotalSize() {
        return totalSize;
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

    public boolean isHistoryMessage() {
        return historyMessage;
    }

    public void setAdataItem(AdataWrapper.AdataItem adataItem) {
        this.adataItem = adataItem;
    }

    public void setBcsName(String bcsName) {
        this.bcsName = bcsName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * getConversationId returns a non-empty value as it is; null or empty makes its next call
     * compute one again.
     */
    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setEid(int eid) {
        this.eid = eid;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * An empty value on a file message lets getFilePath rebuild the path from content on its next
     * call.
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileStatus(int fileStatus) {
        this.fileStatus = fileStatus;
    }

    public void setFileUpdateAt(long fileUpdateAt) {
        this.fileUpdateAt = fileUpdateAt;
    }

    public void setFinishedSize(long finishedSize) {
        this.finishedSize = finishedSize;
    }

    public void setFromArea(String fromArea) {
        this.fromArea = fromArea;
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

    public void setHistoryMessage(boolean historyMessage) {
        this.historyMessage = historyMessage;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setInOrOut(int inOrOut) {
        this.inOrOut = inOrOut;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setOriginType(SessBody.MsgBody.MediaType originType) {
        this.originType = originType;
    }

    public void setPositionDetail(String positionDetail) {
        this.positionDetail = positionDetail;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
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

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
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

    /**
     * Lists the fields for logging; historyMessage is left out, while adataItem, which clone does
     * not copy, is included.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Message{");
        sb.append("id=").append(id);
        sb.append(", msgId=").append(msgId);
        sb.append(", fromId='").append(fromId).append('\'');
        sb.append(", fromType=").append(fromType);
        sb.append(", fromAuthType=").append(fromAuthType);
        sb.append(", toId='").append(toId).append('\'');
        sb.append(", toType=").append(toType);
        sb.append(", toAuthType=").append(toAuthType);
        sb.append(", siteId=").append(siteId);
        sb.append(", eid=").append(eid);
        sb.append(", content='").append(content).append('\'');
        sb.append(", messageType=").append(messageType);
        sb.append(", originType=").append(originType);
        sb.append(", inOrOut=").append(inOrOut);
        sb.append(", timestamp=").append(timestamp);
        sb.append(", bcsName='").append(bcsName).append('\'');
        sb.append(", voiceDuration=").append(voiceDuration);
        sb.append(", sessionId='").append(sessionId).append('\'');
        sb.append(", status=").append(status);
        sb.append(", unread=").append(unread);
        sb.append(", voiceUnplayed=").append(voiceUnplayed);
        sb.append(", conversationId='").append(conversationId).append('\'');
        sb.append(", fileName='").append(fileName).append('\'');
        sb.append(", fileStatus=").append(fileStatus);
        sb.append(", filePath='").append(filePath).append('\'');
        sb.append(", finishedSize=").append(finishedSize);
        sb.append(", totalSize=").append(totalSize);
        sb.append(", fileUpdateAt=").append(fileUpdateAt);
        sb.append(", fromArea='").append(fromArea).append('\'');
        sb.append(", lat=").append(lat);
        sb.append(", lon=").append(lon);
        sb.append(", positionName='").append(positionName).append('\'');
        sb.append(", positionDetail='").append(positionDetail).append('\'');
        sb.append(", systime=").append(systime);
        sb.append(", adataItem=").append(adataItem);
        sb.append('}');
        return sb.toString();
    }
}
