/*
 * Coordinates the chat message flow between the messaging connection (BlinkControler), the local
 * message database and the conversation list. Outgoing messages are turned into a wire body by
 * buildMessageBody, sent, stored, and parked in sentMessages with a timeout until onSendResponse
 * or onSendError settles them. For an image still to be uploaded, the server response starts the
 * upload instead of marking the message sent. Incoming pushes go through handleNotifyMessage,
 * which drops duplicates by systime and by bcsName before storing, broadcasting and sounding a
 * notification. The single instance is reached through getInstance.
 */
package com.baidu.newbridge.logic;

import android.text.TextUtils;

import com.baidu.blink.BlinkControler;
import com.baidu.blink.entity.BlkErrorResponse;
import com.baidu.blink.entity.BlkMessage;
import com.baidu.blink.entity.BlkNtfMessage;
import com.baidu.blink.logic.FriendLogic;
import com.baidu.blink.msg.protocol.BLinkPacketHeader;
import com.baidu.blink.msg.response.MessageRequestResponse;
import com.baidu.newbridge.application.BridgeApplication;
import com.baidu.newbridge.application.MessageNotifier;
import com.baidu.newbridge.application.TimeoutCallbackManager;
import com.baidu.newbridge.database.MessageDBUtil;
import com.baidu.newbridge.database.UserSession;
import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.messaging.MessageSender;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.SmileyManager;
import com.baidu.newbridge.utils.SoundManager;
import com.baidu.newbridge.utils.StatHelper;
import com.baidu.newbridge.utils.UploadManager;
import com.baidu.newbridge.utils.StringUtils;
import com.baidu.newbridge.utils.FileUtils2;
import com.baidu.newbridge.utils.VoiceUtil;
import com.baidu.blink.utils.Utils;
import com.baidu.newbridge.view.imageloader.ImageLoader;
import com.common.volley.http.RequestMap;
import com.common.volley.http.UploadRequest;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Held as one lazily created instance, so sentMessages and pendingTask are shared by every caller
 * of getInstance.
 */
public class MessageLogic2 {

    private static MessageLogic2 instance;

    /**
     * Latest MessageTask posted by postDelayedTask; kept so the next call can cancel it before
     * posting its own.
     */
    private Runnable pendingTask;

    /**
     * Outgoing messages awaiting a server reply, keyed by the id the send call returned. Each send
     * method adds an entry; onSendResponse and onSendError look it up and remove it, so a reply
     * for an id not in the map is ignored by onSendResponse.
     */
    Map<Long, Message> sentMessages = new HashMap<Long, Message>();

    private MessageLogic2() {

    }

    /**
     * Yields 0 when FriendLogic reports the contact as a CSR and 1 otherwise; the value is passed
     * straight to sendMessage by the normal, private and sendMessage2 paths.
     */
    int getCsrType(String contact) {
        int csrType;
        if (FriendLogic.getInstance().isCsr(contact)) {
            csrType = 0;
        } else {
            csrType = 1;
        }
        return csrType;
    }

    /**
     * Builds an incoming message (inOrOut 0) of type 10 from the contact to the current user,
     * already at status 1 and stamped with the current time. With no logged-in user, the to id, to
     * type and eid stay unset. It only builds the object; nothing is stored or sent here.
     */
    public static Message createMessage(String content, String contact, String sessionId) {
        Message message = new Message();
        message.setContent(content);
        message.setMessageType(10);
        message.setFromId(contact);
        message.setFromType(0);

        User user = UserSession.getInstance().getCurrentUser();
        if (user != null) {
            message.setToId(user.uid);
            message.setToType(0);
            message.setEid(user.eid);
        }
        message.setConversationId(sessionId);
        message.setInOrOut(0);
        message.setStatus(1);
        message.setTimestamp(System.currentTimeMillis());
        message.setSiteId(0);
        return message;
    }

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test stops two threads that both saw null from each creating one.
     */
    public static MessageLogic2 getInstance() {
        if (instance == null) {
            synchronized (MessageLogic2.class) {
                if (instance == null) {
                    instance = new MessageLogic2();
                }
            }
        }
        return instance;
    }

    /**
     * Two minutes (2 × 60 × 1000 = 120000 ms) before OpponentUploadImgTimeoutListener fires; used
     * for incoming image or type 2 messages whose upload has not finished.
     */
    private void scheduleTimeout(long msgId) {
        TimeoutCallbackManager.getInstance().schedule(msgId, 2 * 60 * 1000,
                new OpponentUploadImgTimeoutListener(this));
    }

    /**
     * Turns plain text into the HTML body sent for text messages: each smiley code is swapped for
     * an img tag, then the whole text is wrapped in div and p tags.
     */
    private String replaceSmileys(String content) {

        HashMap<String, String> faceIds = SmileyManager.getInstance().getTextToFaceId();
        HashMap<String, String> faceNames = SmileyManager.getInstance().getTextToName();
        HashMap<String, String> faceUrls = SmileyManager.getInstance().getTextToUrl();

        // Matches codes [face_00] through [face_59] plus [face_60]; for example [face_07] matches
        // while [face_61] and [face_7] do not.
        Pattern smiley = Pattern.compile("\\[face_(([0-5][0-9])|(60))\\]");
        Matcher matcher = smiley.matcher(content);

        // The matcher walks the original string, while content is rebuilt on each hit;
        // String.replace swaps every occurrence of the key at once, so a repeated code is fully
        // replaced on its first hit.
        while (matcher.find()) {
            String key = matcher.group();
            String faceId = faceIds.get(key);
            String faceUrl = faceUrls.get(key);
            String faceName = faceNames.get(key);

            // A code with no known URL is left as literal text rather than turned into a broken
            // image.
            if (faceUrl == null || "".equals(faceUrl)) {
                continue;
            }

            // A missing face id becomes an empty attribute value instead of the text null.
            if (!StringUtils.hasContent(faceId)) {
                faceId = "";
            }

            LogUtil.i("MessageLogic", "replaceSmiley " + content + " " + key + " " + faceUrl);

            StringBuffer stringBuffer = new StringBuffer("<img data-face-id=\"");
            stringBuffer.append(faceId);
            stringBuffer.append("\" data-face-text=\"" + faceName);

            stringBuffer.append("\" width=\"19\" height=\"19\" src=\"");
            stringBuffer.append(faceUrl);
            stringBuffer.append("\">");

            LogUtil.i("MessageLogic", "replaceSmiley " + stringBuffer.toString());

            // Example: with "hi[face_01]" and a known URL, the text becomes "hi" followed by the
            // img tag; after the loop it is "<div><p>hi<img ...></p></div>".
            content = content.replace(key, stringBuffer.toString());
        }
        content = new StringBuffer("<div><p>").append(content).append("</p></div>").toString();
        return content;
    }

    /**
     * Uses the manager's default timeout with IdRemovalListener; every send method calls this
     * after putting the message into sentMessages, and the response and error handlers cancel it
     * by the same id.
     */
    void addTimeoutTask(long timeoutMsgId) {
        LogUtil.d("MessageLogic", "添加timeout任务，" + timeoutMsgId);
        TimeoutCallbackManager.getInstance().scheduleTimeout(timeoutMsgId,
                new IdRemovalListener(this));
    }

    /**
     * Synchronized so that two pushes cannot both pass the systime check and insert the same
     * batch. Returns null for a null or empty push or for a systime already stored, otherwise the
     * full converted list, including messages that were skipped.
     */
    private synchronized List<Message> handleNotifyMessage(BlkNtfMessage blkPushMessage) {
        List<Message> messages = null;
        if (blkPushMessage == null || blkPushMessage.getMessageList().size() == 0) {
            return messages;
        }
        // A systime already in the database means this push was handled before, so the whole batch
        // is dropped.
        if (MessageDBUtil.getInstance().existsBySystime(blkPushMessage.getSystime())) {
            return messages;
        }
        messages = Message.transformObj(blkPushMessage);

        LogUtil.i("MessageLogic", "MessageLogic handleMessage:" + messages.size()
                + blkPushMessage);

        int len = messages.size();
        for (int i = 0; i < len; i++) {
            Message message = messages.get(i);
            int messageType = message.getMessageType();

            // Type 20 messages are converted but never stored or announced.
            if (messageType == 20) {
                continue;
            }
            if (messageType == 11) {
                LogUtil.i("MessageLogic", " position message:" + message);
            }
            // Logged once per processed message, each time with the batch size as value, so a
            // batch of 3 non-skipped messages logs the value 3 three times.
            StatHelper.onEventWithValue("BEE_RCV_MSG", len);
            // Each message gets a fresh local id from the packet header builder and the push's
            // systime before being handed to ConversationLogic.
            message.setMsgId(Utils.byteArray2Long(BLinkPacketHeader.HeaderBuilder.getMsgId()));
            message.setSystime(blkPushMessage.getSystime());
            // Only messages accepted by ConversationLogic reach storage; rejected ones are
            // silently skipped.
            if (ConversationLogic.getInstance().handleIncomingMessage(message)) {

                // Types 2 and 3 carry a bcsName, which is used to spot a row that already holds
                // the same file; a lookup result of 0 or -1 means no such row.
                if (message.getMessageType() == 2 || message.getMessageType() == 3) {
                    long copymsgId = 0;
                    // Status 0: if a row already exists, skip this copy; otherwise store it and
                    // start the two-minute upload timeout.
                    if (message.getStatus() == 0) {
                        copymsgId = MessageDBUtil.getInstance().findMsgIdByBcsName(message.getBcsName());

                        if (copymsgId != 0 && copymsgId != -1) {
                            continue;
                        }
                        scheduleTimeout(message.getMsgId());
                    } else if (message.getStatus() == 3) {
                        copymsgId = MessageDBUtil.getInstance().findMsgIdByBcsName(message.getBcsName());
                        if (copymsgId != 0 && copymsgId != -1) {
                            MessageDBUtil.getInstance().updateStatusAndSystime(copymsgId,
                                    message.getStatus(), message.getSystime());
                            message.setMsgId(copymsgId);
                            LogUtil.i("MessageLogic", "update message status " + message);
                            MessageSender.getInstance().sendWithObject(20482, (Object) message);
                            TimeoutCallbackManager.getInstance().cancel(copymsgId);
                            continue;
                        }
                    } else if (message.getStatus() == 2) {
                        copymsgId = MessageDBUtil.getInstance().findMsgIdByBcsName(message.getBcsName());
                        if (copymsgId != 0 && copymsgId != -1) {
                            continue;
                        }
                    }
                }

                // The database row id is set on the message before broadcasting 20481, so
                // listeners see the stored id.
                long rowId = MessageDBUtil.getInstance().insertMessage(message);
                message.setId(rowId);
                MessageSender.getInstance().sendWithObject(20481, message);
                ConversationLogic.getInstance().handleNewMessage(message,
                        message.getUnread() == 0);
                // Only messages whose unread flag is 0 raise a notification and a sound, keyed by
                // the sender id.
                if (message.getUnread() == 0) {
                    MessageNotifier.getInstance().notifyNewMessage(message);
                    SoundManager.getInstance().onMessageSound(message.getFromId());
                }

            }

        }
        return messages;
    }

    /**
     * Started by onSendResponse for an image whose announcement the server has accepted. Reads the
     * cached file at the image disk cache dir plus "/" + bcsName + ".0", for example
     * "<cache>/b1.0" for bcsName b1, and posts it as image/jpeg in the "uploadedfile" field; the
     * outcome goes to UploadImgCallback with the message id.
     */
    private void uploadImage(Message message) {
        long msgId = message.getMsgId();
        String bcsName = message.getBcsName();
        RequestMap params = new RequestMap();
        String filePath = ImageLoader.getInstance().getDiskCacheDir() + "/" + bcsName + ".0";
        File filec = new File(filePath);
        LogUtil.i("MessageLogic", "upload " + filec.exists() + " " + msgId + " " + filePath + " "
                + filec.length());
        params.put("uploadedfile", filec, "image/jpeg");
        UploadRequest uploadRequest = new UploadRequest(params, bcsName);
        uploadRequest.startRequest(new UploadImgCallback(this, msgId, message));
    }

    /**
     * Copies every field the ack needs from the local message into a connection-level message,
     * then sends the read ack with two empty strings as the last arguments.
     */
    public final void sendReadAck(Message message) {
        com.baidu.blink.model.Message blkMessage = new com.baidu.blink.model.Message();
        blkMessage.setMsgId(message.getMsgId());
        blkMessage.setFromId(message.getFromId());
        blkMessage.setFromType(message.getFromType());
        blkMessage.setFromAuthType(message.getFromAuthType());
        blkMessage.setToId(message.getToId());
        blkMessage.setToType(message.getToType());
        blkMessage.setToAuthType(message.getToAuthType());
        blkMessage.setSiteId(message.getSiteId());
        blkMessage.setEid(message.getEid());
        blkMessage.setContent(message.getContent());
        blkMessage.setMessageType(message.getMessageType());
        blkMessage.setTimestamp(message.getTimestamp());
        blkMessage.setBcsName(message.getBcsName());
        blkMessage.setVoiceDuration(message.getVoiceDuration());
        blkMessage.setSessionId(message.getSessionId());
        blkMessage.setSystime(message.getSystime());
        BlinkControler.getInstance().sendMessagesReadAck(blkMessage, "", "");
    }

    /**
     * 发送一个消息，返回msgid
     */
    public long sendMessage2(Message message) {
        // Same flow as sendPrivateMessage and sendNormalMessage, except that message type 7 is
        // sent with protocol type 2 and all others with 0, and the conversation list is updated
        // with false.
        long msgId = -1;
        // Auth type 4 is used unless the recipient is a known visitor with its own auth type.
        int fromAuthType = 4;
        try {
            Visitor visitor = BrowseVisitorLogic.getInstance().getVisitor(message.getToId());

            if (visitor != null) {
                fromAuthType = Visitor.getAuthType(visitor.getFromAuthType());
            }
            int messageType = message.getMessageType() == 7 ? 2 : 0;

            msgId = BlinkControler.getInstance().sendMessage(buildMessageBody(message, null),
                    messageType, message.getToId(), fromAuthType, getCsrType(message.getToId()),
                    message.getSessionId(), message.getSiteId(), "", buildDefaultExtra(message));
            LogUtil.i("MessageLogic", " send message id:" + msgId);
            message.setMsgId(msgId);
            long id = MessageDBUtil.getInstance().insertMessage(message);
            ConversationLogic.getInstance().handleNewMessage(message, false);
            message.setId(id);
            sentMessages.put(Long.valueOf(msgId), message);
            addTimeoutTask(msgId);
            StatHelper.reportSendMessage(message.getMessageType());
        } catch (NumberFormatException e) {
            LogUtil.e("MessageLogic", "get authtype fail:" + null);
            msgId = -1;
        }
        return msgId;
    }

    /**
     * 发送自动回复消息
     */
    public long sendWelcomeMessage(Message message, String content) {
        // Sends a reply whose body comes from content rather than from message's own text (see
        // buildMessageBody). Every path returns -1, so callers learn the assigned id only from
        // message.getMsgId() afterwards.
        long msgId = -1;

        if (message != null) {
            int fromAuthType = 4;
            try {
                Visitor visitor = BrowseVisitorLogic.getInstance().getVisitor(message.getToId());

                if (visitor != null) {
                    fromAuthType = Visitor.getAuthType(visitor.getFromAuthType());
                }
                // Unlike the other send paths, the CSR type is fixed at 1, the protocol type at 0,
                // and the extra JSON carries the reason "welcome".
                msgId = BlinkControler.getInstance().sendMessage(buildMessageBody(message, content),
                        0, message.getToId(), fromAuthType, 1, message.getSessionId(),
                        message.getSiteId(), "", buildExtraJson(message, "welcome"));
                // A result of -2 stops before anything is stored, tracked or broadcast.
                if (msgId == -2) {
                    return -1;
                }

                message.setMsgId(msgId);
                long id = MessageDBUtil.getInstance().insertMessage(message);
                message.setId(id);
                sentMessages.put(Long.valueOf(msgId), message);
                addTimeoutTask(msgId);
                LogUtil.i("MessageLogic", "send welcome messge  msgId " + msgId + " " + id);
                // Broadcast 20741 and the conversation update with true are specific to this path;
                // the others do not broadcast on send.
                MessageSender.getInstance().sendWithObject(20741, message);
                ConversationLogic.getInstance().handleNewMessage(message, true);
                StatHelper.reportSendMessage(message.getMessageType());
            } catch (NumberFormatException e) {
                LogUtil.e("MessageLogic", "get authtype fail:" + null);
            }
        }
        return -1;
    }

    /**
     * Builds an outgoing text message (type 1, status 0) from the current user to the visitor and
     * sends it through sendWelcomeMessage with askType as body content, so a non-empty askType
     * goes on the wire while content is what gets stored. Requires a logged-in user, and its
     * result is -1 on every path.
     */
    public long sendToVisitor(String askType, String content, Visitor v) {
        Message message = new Message();
        User user = UserSession.getInstance().getCurrentUser();
        message.setFromId(user.getUid());
        message.setFromType(0);
        message.setToId(v.getFromId());
        // A visitor id listed by CustomerServiceLogic is addressed as to type 0, anyone else as to
        // type 1.
        if (!CustomerServiceLogic.getInstance().containsCsr(v.getFromId())) {
            message.setToType(1);
        } else {
            message.setToType(0);
        }
        message.setMessageType(1);
        message.setInOrOut(1);
        message.setEid(user.getConfig().eid);
        message.setSiteId(v.getSiteId());
        message.setContent(content);
        message.setSessionId(v.getSessionId());
        message.setTimestamp(System.currentTimeMillis());
        message.setStatus(0);
        return sendWelcomeMessage(message, askType);
    }

    /**
     * Extra JSON with an empty reason, used by the normal, private and sendMessage2 paths.
     */
    String buildDefaultExtra(Message message) {
       return buildExtraJson(message, null);
    }

    /**
     * Builds the extra JSON by string concatenation. The nickname is the user's nickname, or the
     * account when it is empty, unless ConversationLogic maps the message's session to a non-empty
     * sender id, which then wins. Example: nickname "agent" and reason "welcome" give
     * {"nickname":"agent","__CONFIDENTIAL-REASON__":"welcome"}; a null or empty reason gives an
     * empty string value. Requires a logged-in user.
     */
    String buildExtraJson(Message message, String defaultReason) {
        User user = UserSession.getInstance().getCurrentUser();
        String extra = "{\"nickname\":\"" + (TextUtils.isEmpty(user.nickname) ? user.account : user.nickname) + "\"";
        if (message != null) {
            String sessionId = message.getSessionId();
            Map<String, String> session = ConversationLogic.getInstance().senderBySession;
            if (session != null && sessionId != null) {
                String senderId = session.get(sessionId);
                if (!TextUtils.isEmpty(senderId)) {
                    extra = "{\"nickname\":\"" + senderId + "\"";
                }
            }

        }
        if(!TextUtils.isEmpty(defaultReason))
        {
            extra +=",\"__CONFIDENTIAL-REASON__\":\""+defaultReason+"\"}";
        }else{
            extra +=",\"__CONFIDENTIAL-REASON__\":\"\"}";
        }
        return extra;
    }

    /**
     * Starts a file upload with the current user's uid, token and file token; nothing is sent or
     * stored here. The method returns -1 in every case, and any further step belongs to
     * UploadFileCallback, which receives the computed auth type.
     */
    public long uploadFile(final Message message) {
        String uid = UserSession.getInstance().getCurrentUser().getUid();
        String tempKey = UserSession.getInstance().getCurrentUser().getToken();
        String fileToken = UserSession.getInstance().getCurrentUser().fileToken;
        int fromAuthType = 4;
        try {
            Visitor visitor = BrowseVisitorLogic.getInstance().getVisitor(message.getToId());
            if (visitor != null) {
                fromAuthType = Visitor.getAuthType(visitor.getFromAuthType());
            }
            UploadManager.upload(tempKey, fileToken, uid, message.getBcsName(), message.getFilePath(),
                    null, new UploadFileCallback(this, message, fromAuthType));
        } catch (NumberFormatException e) {
            LogUtil.e("MessageLogic", "get authtype fail:");
        }
        return -1;
    }

    /**
     * Sends with protocol type 4, and otherwise stores, tracks and times out the message like
     * sendMessage2.
     */
    public long sendPrivateMessage(Message message) {
        long msgId = -1;
        int fromAuthType = 4;
        try {
            Visitor visitor = BrowseVisitorLogic.getInstance().getVisitor(message.getToId());
            if (visitor != null) {
                fromAuthType = Visitor.getAuthType(visitor.getFromAuthType());
            }

            msgId = BlinkControler.getInstance().sendMessage(buildMessageBody(message, null), 4,
                    message.getToId(), fromAuthType, getCsrType(message.getToId()),
                    message.getSessionId(), message.getSiteId(), "", buildDefaultExtra(message));
            message.setMsgId(msgId);
            long rowId = MessageDBUtil.getInstance().insertMessage(message);
            ConversationLogic.getInstance().handleNewMessage(message, false);
            message.setId(rowId);
            sentMessages.put(Long.valueOf(msgId), message);
            addTimeoutTask(msgId);
            StatHelper.reportSendMessage(message.getMessageType());

        } catch (NumberFormatException e) {
            LogUtil.e("MessageLogic", "get authtype fail:" + null);
            msgId = -1;
        }
        return msgId;
    }

    /**
     * Chooses the wire body by message type and status; the content argument is only used by the
     * final text branch, where a null or empty value falls back to the smiley-rendered message
     * text.
     */
    public String buildMessageBody(Message message, String content) {
        String contentBody = content;
        int messageType = message.getMessageType();
        int curStatus = message.getStatus();
        // Image not yet uploaded: an img placeholder, for bcsName b1 giving <img data-bcsname="b1"
        // data-uploaded="0" id="b1">.
        if (3 == messageType && curStatus == 0) {
            StringBuffer messageBody = new StringBuffer("<img data-bcsname=\"");
            messageBody.append(message.getBcsName()).append("\"")
                    .append(" data-uploaded=\"" + message.getStatus())
                    .append("\" id=\"" + message.getBcsName()).append("\">");
            LogUtil.i("MessageLogic", "SEND IMG " + messageBody.toString());
            contentBody = messageBody.toString();
        } else if (3 == messageType && curStatus == 1) {
            StringBuffer messageBody = new StringBuffer("{\"bcsName\":\"");
            messageBody.append(message.getBcsName()).append("\",\"status\":0,\"type\":\"img\"}");
            LogUtil.i("MessageLogic", "SEND Upload finish " + messageBody.toString());
            contentBody = messageBody.toString();
        } else if (7 == messageType) {
            StringBuffer messageBody = new StringBuffer("{");
            messageBody.append("\"bcsName\"").append(":").append("\"")
                    .append(message.getBcsName()).append("\"").append(",");
            messageBody.append("\"duration\"").append(":").append(message.getVoiceDuration())
                    .append(",");
            messageBody.append("\"text\"").append(":").append("\"").append(message.getContent())
                    .append("\"").append(",");
            messageBody.append("\"type\"").append(":").append("\"").append("voice").append("\"")
                    .append(",");

            messageBody.append("\"token\"").append(":").append("\"")
                    .append(VoiceUtil.generateVoiceToken(message.getBcsName())).append("\"");
            messageBody.append("}");

            contentBody = messageBody.toString();
        } else if (12 == messageType) {

            StringBuffer messageBody1 = new StringBuffer("{");
            messageBody1.append("\"from\"").append(":").append("\"").append(message.getFromId())
                    .append("\"").append(",");
            messageBody1.append("\"text\"").append(":").append("\"").append("地理位置").append("\"");

            messageBody1.append("}");

            StringBuffer messageBody = new StringBuffer("{");
            messageBody.append("\"alias\"").append(":").append("\"")
                    .append(message.getPositionName()).append("(地址：")
                    .append(message.getPositionDetail()).append(")").append("\"").append(",");
            messageBody.append("\"name\"").append(":").append("\"")
                    .append(message.getPositionName()).append("\"").append(",");
            messageBody.append("\"type\"").append(":").append("\"").append("location").append("\"")
                    .append(",");
            messageBody.append("\"x\"").append(":").append("\"").append(message.getLon())
                    .append("\"").append(",");
            messageBody.append("\"y\"").append(":").append("\"").append(message.getLat())
                    .append("\"").append(",");
            messageBody.append("\"msgInfo\"").append(":").append(messageBody1.toString());

            messageBody.append("}");

            contentBody = messageBody.toString();
        } else if (5 == messageType) {
            String totalSize = FileUtils2.formatFileSize(message.getTotalSize());

            StringBuffer messageBody1 = new StringBuffer("{");
            messageBody1.append("\"from\"").append(":").append("\"").append(message.getFromId())
                    .append("\"").append(",");
            messageBody1.append("\"text\"").append(":").append("\"").append("文件传输").append("\"");

            messageBody1.append("}");

            StringBuffer messageBody = new StringBuffer("{").append("\"data\":{");
            messageBody.append("\"bcsName\":").append("\"").append(message.getBcsName()).append("\"")
                    .append(",");
            messageBody.append("\"name\"").append(":").append("\"").append(message.getFileName())
                    .append("\"").append(",");
            messageBody.append("\"operate\"").append(":").append("\"").append("\"").append(",");
            messageBody.append("\"size\"").append(":").append("\"").append(totalSize).append("\"")
                    .append(",");
            messageBody.append("\"status\"").append(":").append("1").append(",");
            messageBody.append("\"type\"").append(":").append("\"").append("sUpLoad").append("\"")
                    .append("},");
            messageBody.append("\"msgInfo\"").append(":").append(messageBody1.toString())
                    .append(",");
            messageBody.append("\"type\"").append(":").append("\"").append("file").append("\"");

            messageBody.append("}");

            contentBody = messageBody.toString();

        } else {
            // 消息类换为text时，拼上表情输出到客户端
            if (contentBody == null || "".equals(contentBody)) {
                contentBody = replaceSmileys(message.getContent());
            }

        }
        return contentBody;
    }

    /**
     * Settles a tracked send on the server's reply; a reply whose id is not in sentMessages
     * changes nothing.
     */
    public void onSendResponse(MessageRequestResponse messageRequestResponse) {
        Long msgId = messageRequestResponse.getMsgId();
        Message sentMessage = sentMessages.get(msgId);
        LogUtil.e("MessageLogic", "response success " + msgId + " " + sentMessage);

        if (sentMessage != null) {

            // 更新消息状态
            List<BlkMessage> blkMessageList = messageRequestResponse.getBlkNtfMessage()
                    .getMessageList();
            // The server timestamp is adopted only when the reply holds exactly one message.
            if (blkMessageList != null && blkMessageList.size() == 1) {
                BlkMessage blkMessage = blkMessageList.get(0);
                sentMessage.setTimestamp(blkMessage.getTimestamp());
            }

            sentMessage.setSystime(messageRequestResponse.getBlkNtfMessage().getSystime());

            int messageType = sentMessage.getMessageType();
            int status = sentMessage.getStatus();
            // ---------上传图片
            if (3 == messageType
                    && status == 0) {
                uploadImage(sentMessage);
            } else {
                // ---------更新消息为发送成功，进行其他收尾工作
                sentMessage.setStatus(1);
                MessageDBUtil.getInstance().updateStatus(msgId, 1);
                ConversationLogic.getInstance().handleNewMessage(sentMessage, false);
                MessageSender.getInstance().sendWithObject(20737,
                        (Object) sentMessage);
            }

            LogUtil.i("MessageLogic", "send messge response msgId " + msgId);

            // 取消定时器
            TimeoutCallbackManager.getInstance().cancel(msgId);
            // The entry is dropped even for an image still uploading, so later handling has to
            // rely on the message held by UploadImgCallback.
            sentMessages.remove(msgId);
            // File messages also broadcast 16395, on both success and error.
            if (sentMessage.getMessageType() == 5) {
                MessageSender.getInstance().sendWithObject(16395, sentMessage);
            }
            //更新时间戳和systime(成功返回)
            MessageDBUtil.getInstance().updateTimeAndSystime(msgId,sentMessage.getTimestamp(),sentMessage.getSystime());
        }
    }

    /**
     * Marks the failed message as status 2 in the database even when it is not tracked, then
     * cancels its timeout, stops tracking it and broadcasts 20738 with the id.
     */
    public void onSendError(BlkErrorResponse blkErrorResponse) {
        // 修改消息发送状态为STATUS_SEND_FAILED
        // 发送消息失败广播
        // 跳出定时器
        // 读取send表中的message内容
        if (blkErrorResponse != null) {
            long messageId = blkErrorResponse.getMessageId();
            MessageDBUtil.getInstance().updateStatus(messageId, 2);

            Message sentMessage = sentMessages.get(messageId);
            if (sentMessage != null) {
                sentMessage.setStatus(2);
            }
            LogUtil.e("MessageLogic", "receiveSendMessageError:" + blkErrorResponse);

            // An "invalid_sid" error removes the whole conversation of the tracked message; any
            // exception from the lookup or removal is printed and swallowed, so the rest of the
            // error handling still runs.
            if ("invalid_sid".equals(blkErrorResponse.getErrorDesc()) && sentMessage!=null ) {
                try {
                    String sessionId = sentMessage.getConversationId();
                    ConversationLogic.getInstance().removeConversation(
                            ConversationLogic.getInstance().findConversationById(sessionId));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            MessageSender.getInstance().sendWithObject(20738, messageId);

            TimeoutCallbackManager.getInstance().cancel(messageId);
            sentMessages.remove(messageId);

            if (sentMessage != null && sentMessage.getMessageType() == 5) {
                MessageSender.getInstance().sendWithObject(16395, sentMessage);
            }
        }
    }

    /**
     * The list returned by handleNotifyMessage is discarded here.
     */
    public void onNotifyMessage(BlkNtfMessage notifyMessage) {
        handleNotifyMessage(notifyMessage);
    }

    /**
     * Only the first message of the ack is read. The conversation to mark read is the side whose
     * role is 1, checking from before to; when neither is 1, it is whichever side is not the
     * current user. Example: from is the current uid and both roles are 0, so the to side is
     * marked read and its unread count set to 0. An empty list or null ack does nothing.
     */
    public void onReadAckSuccess(BlkNtfMessage read)
    {
        if(read==null) return ;
        List<BlkMessage> messages=read.getMessageList();
        if(messages.size()<=0) return;
        BlkMessage message = messages.get(0);

        String from = message.getFrom().getUserName();
        int fromRole = message.getFromRole();
        String to = message.getTo().getUserName();
        int toRole = message.getToRole();
        String conversationId;
        long systime = read.getSystime();
        if(fromRole ==1)
        {
            conversationId = from;
            MessageDBUtil.getInstance().markConversationRead(from);
        }else if (toRole == 1) {
            conversationId =to;
            MessageDBUtil.getInstance().markConversationRead(to);
        } else {

            if (from.equals(UserSession.getInstance().getCurrentUser().uid)) {
                conversationId =to;
                MessageDBUtil.getInstance().markConversationRead(to);
            } else {
                conversationId =from;
                MessageDBUtil.getInstance().markConversationRead(from);
            }
        }

        ConversationLogic.getInstance().setUnreadByConversation(conversationId, 0);
        LogUtil.i("wtf","receiveMessageReadAckSuccess->"+systime+message.toString());


    }
    /**
     * Sends with protocol type 0 and stores and tracks the message like sendMessage2, but leaves
     * the conversation list untouched here.
     */
    public long sendNormalMessage(Message message) {
        long msgId = -1;
        int fromAuthType = 4;
        try {
            Visitor visitor = BrowseVisitorLogic.getInstance().getVisitor(message.getToId());
            if (visitor != null) {
                fromAuthType = Visitor.getAuthType(visitor.getFromAuthType());
            }
            msgId = BlinkControler.getInstance().sendMessage(buildMessageBody(message, null), 0,
                    message.getToId(), fromAuthType, getCsrType(message.getToId()),
                    message.getSessionId(), message.getSiteId(), "", buildDefaultExtra(message));
            message.setMsgId(msgId);
            LogUtil.i("MessageLogic", "send messge  msgId " + message.getMsgId());
            long rowId = MessageDBUtil.getInstance().insertMessage(message);
            message.setId(rowId);
            sentMessages.put(msgId, message);
            addTimeoutTask(msgId);
            StatHelper.reportSendMessage(message.getMessageType());
        } catch (NumberFormatException e) {
            LogUtil.e("MessageLogic", "get authtype fail:" + null);
            msgId = -1;
        }
        return msgId;
    }

    /**
     * Stores an already built message and broadcasts 20481; the notification and sound are keyed
     * by the conversation id and only raised when sound is true.
     */
    public void saveAndNotify(Message message, boolean sound, boolean unread) {
        long rowId = MessageDBUtil.getInstance().insertMessage(message);
        message.setId(rowId);
        MessageSender.getInstance().sendWithObject(20481, message);
        ConversationLogic.getInstance().handleNewMessage(message, unread);
        if (sound) {
            MessageNotifier.getInstance().notifyNewMessage(message);
            SoundManager.getInstance().onMessageSound(message.getConversationId());
        }
    }

    /**
     * Debounces follow-up work: each call cancels the task still waiting from the previous call,
     * so for three messages posted within 1000 ms only the last one's MessageTask runs, one second
     * after its post. Types 8, 9, 10 and 20 never schedule a task and leave any pending one alone.
     */
    public void postDelayedTask(Message newMessage) {
        int type = newMessage.getMessageType();
        if (type == 8 || type == 10
                || type == 20 || type == 9) {
            return;
        }
        if (pendingTask != null) {
            BridgeApplication.handler.removeCallbacks(pendingTask);
        }
        pendingTask = new MessageTask(this, newMessage);

        BridgeApplication.handler.postDelayed(pendingTask, 1000L);
    }

    /**
     * Asks the connection for the offline message count, passing 0.
     */
    public void requestOfflineCount() {
        BlinkControler.getInstance().requestOffLineMessageCount(0);
    }

}
