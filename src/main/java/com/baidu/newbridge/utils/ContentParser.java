/*
 * Maps each BlkMessage of a pushed notification to a Message, in order, all with the same
 * messageId. getMessages reads the current user's id once and passes it to parse. parse fills the
 * common fields and sets the direction by comparing the sender with that id. It then picks one
 * kind: an img placeholder tag in the content first, then a JSON "type" of img, voice, location or
 * file, then a JSON "data" array read as a card. Anything else stays plain text with the raw
 * content. Message types pair up by direction: text 0/1, image 2/3, file 4/5, voice 6/7, location
 * 11/12.
 */
package com.baidu.newbridge.utils;

import android.text.TextUtils;

import com.baidu.blink.entity.BlkMessage;
import com.baidu.blink.entity.BlkNtfMessage;
import com.baidu.newbridge.database.UserSession;
import com.baidu.newbridge.entity.AdataWrapper;
import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.entity.User;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns a pushed chat message into the messages the chat shows: text, image, voice, location, file
 * and goods cards, received (left) or sent from another device of this agent (right). The bodies
 * are the ones MessageLogic2.buildMessageBody writes.
 */
public class ContentParser {

    private static final String TAG = "ContentParser";

    /**
     * data-bcsname must come before data-uploaded in the same tag. For <img data-bcsname="a.jpg"
     * data-uploaded="2"> the bcsName is a.jpg and the status is 2.
     */
    private static final Pattern IMG_PLACEHOLDER = Pattern.compile("<img[^>]*data-bcsname=\"([^\"]*)\"[^>]*data-uploaded=\"(\\d+)\"");

    /**
     * Takes the text inside a trailing "(地址：…)": "Shop (地址：Road 1)" gives "Road 1".
     */
    private static final Pattern ADDRESS = Pattern.compile("\\(地址：(.*)\\)$");

    private final BlkNtfMessage ntfMessage;

    private final long messageId;

    public ContentParser(BlkNtfMessage ntfMessage, long messageId) {
        this.ntfMessage = ntfMessage;
        this.messageId = messageId;
    }

    public List<Message> getMessages() {
        List<Message> messages = new ArrayList<Message>();
        User user = UserSession.getInstance().getCurrentUser();
        // With no current user, myId is null and every message counts as received.
        String myId = user != null ? user.getUid() : null;
        for (BlkMessage blk : ntfMessage.getMessageList()) {
            messages.add(parse(blk, myId));
        }
        return messages;
    }

    private Message parse(BlkMessage blk, String myId) {
        Message message = new Message();
        String fromId = blk.getFrom() != null ? blk.getFrom().getUserName() : "";
        String toId = blk.getTo() != null ? blk.getTo().getUserName() : "";
        // A missing sender gives "", which never matches, so the message counts as received.
        boolean outgoing = myId != null && myId.equals(fromId);
        message.setMsgId(messageId);
        message.setFromId(fromId);
        message.setFromType(blk.getFromRole());
        message.setFromAuthType(blk.getFrom() != null ? blk.getFrom().getAuthType() : 0);
        message.setToId(toId);
        message.setToType(blk.getToRole());
        message.setToAuthType(blk.getTo() != null ? blk.getTo().getAuthType() : 0);
        message.setSiteId(blk.getSiteId());
        message.setEid(blk.getEid());
        message.setTimestamp(blk.getTimestamp());
        message.setSessionId(ntfMessage.getSessionId());
        // The conversation is keyed by the other party: the receiver for outgoing messages, the
        // sender otherwise.
        message.setConversationId(outgoing ? toId : fromId);
        message.setInOrOut(outgoing ? 1 : 0);
        message.setUnread(outgoing ? 1 : 0);
        // These status and type values are defaults that the image, voice, location, file and card
        // branches below overwrite.
        message.setStatus(1);
        String content = blk.getContent() == null ? "" : blk.getContent();
        message.setContent(content);
        message.setMessageType(outgoing ? 1 : 0);
        // toJson is null for non-JSON text, so only the placeholder test can match such content.
        JSONObject json = toJson(content);
        String type = json != null ? json.optString("type") : "";
        Matcher img = IMG_PLACEHOLDER.matcher(content);
        if (img.find()) {
            message.setMessageType(outgoing ? 3 : 2);
            message.setBcsName(img.group(1));
            message.setStatus(Integer.parseInt(img.group(2)));
        } else if ("img".equals(type)) {
            message.setMessageType(outgoing ? 3 : 2);
            message.setBcsName(json.optString("bcsName"));
            // Image JSON has no upload flag, so its status is fixed at 3, unlike the placeholder
            // case.
            message.setStatus(3);
        } else if ("voice".equals(type)) {
            message.setMessageType(outgoing ? 7 : 6);
            message.setBcsName(json.optString("bcsName"));
            message.setVoiceDuration(json.optInt("duration"));
            // a received voice shows its unplayed mark until it is played
            message.setVoiceUnplayed(outgoing ? Message.VOICE_PLAYED : Message.VOICE_UNPLAYED);
            // The shown content becomes the voice's "text" field, or "" if that field is missing.
            message.setContent(json.optString("text"));
        } else if ("location".equals(type)) {
            message.setMessageType(outgoing ? 12 : 11);
            // "x" is longitude and "y" latitude; a missing or unreadable value becomes 0.
            message.setLon(parseDouble(json.optString("x")));
            message.setLat(parseDouble(json.optString("y")));
            message.setPositionName(json.optString("name"));
            Matcher address = ADDRESS.matcher(json.optString("alias"));
            // With no match, the detail is "".
            message.setPositionDetail(address.find() ? address.group(1) : "");
        } else if ("file".equals(type)) {
            JSONObject data = json.optJSONObject("data");
            message.setMessageType(outgoing ? 5 : 4);
            // Without a "data" object the file has no bcsName or name, and the content stays the
            // raw JSON.
            if (data != null) {
                message.setBcsName(data.optString("bcsName"));
                message.setFileName(data.optString("name"));
                message.setContent(data.optString("name"));
            }
            message.setFileStatus(outgoing ? Message.FileStatus.STATUS_SEND_SUCCESS
                    : Message.FileStatus.STATUS_DOWNLOAD_UNSTART);
        } else if (json != null && json.optJSONArray("data") != null) {
            try {
                AdataWrapper wrapper = new Gson().fromJson(content, AdataWrapper.class);
                if (wrapper != null && wrapper.getData() != null && wrapper.getData().length > 0) {
                    AdataWrapper.AdataItem item = wrapper.getData()[0];
                    // Only the first item is used, and its type, not the direction, decides:
                    // ADADA_ITME2 gives 14, anything else 13.
                    message.setMessageType(item.getType() == AdataWrapper.AdataItem.ADADA_ITME2 ? 14 : 13);
                    message.setAdataItem(item);
                }
            } catch (RuntimeException e) {
                // On a Gson failure the error is logged and the message stays text.
                LogUtil.e(TAG, "adata " + content, e);
            }
        }
        return message;
    }

    private static JSONObject toJson(String content) {
        // Only text whose first character is '{' is parsed; leading whitespace or an array returns
        // null.
        if (TextUtils.isEmpty(content) || content.charAt(0) != '{') {
            return null;
        }
        try {
            return new JSONObject(content);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Used for coordinates: optString gives "" for a missing key, which fails to parse and yields
     * 0.
     */
    private static double parseDouble(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
