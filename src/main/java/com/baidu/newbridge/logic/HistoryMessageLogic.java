/*
 * Turns offline and history message batches from the messaging link into local Message records,
 * drops duplicates, stores them, and keeps each conversation's paging range up to date.
 * handleOfflineCountResponse issues the requests. handleOfflineSidResponse and
 * handleOfflineMessageResponse receive the results and run them through convertMessages and
 * filterNotifyMessages, then through updateConversation. seenBcsNames is shared across these calls
 * so repeated file messages are skipped; it is cleared after each offline-message response for a
 * listed conversation. requestOfflineMessages asks for the next page using the conversation's
 * start and end times, and handleOfflineMessageResponse calls it again while the server reports
 * more.
 */
package com.baidu.newbridge.logic;

import com.baidu.newbridge.utils.DateUtils;
import com.baidu.blink.BlinkControler;
import com.baidu.blink.entity.BlKOfflineCount;
import com.baidu.blink.entity.BlkAccount;
import com.baidu.blink.entity.BlkMessage;
import com.baidu.blink.entity.BlkNtfMessage;
import com.baidu.blink.entity.BlkOfflineCountResponse;
import com.baidu.blink.entity.BlkOfflineSidResponse;
import com.baidu.blink.entity.BlkSenderMessage;
import com.baidu.blink.entity.BlkSidMessage;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkPacketHeader;
import com.baidu.blink.msg.response.OfflineMessageResponse;
import com.baidu.newbridge.application.ClientCallbackService;
import com.baidu.newbridge.database.ConversationDao;
import com.baidu.newbridge.database.MessageDBUtil;
import com.baidu.newbridge.database.UserSession;
import com.baidu.newbridge.entity.Conversation;
import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.messaging.MessageSender;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.StringUtils;
import com.baidu.newbridge.utils.TaskExecutor;
import com.baidu.blink.utils.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 处理离线消息与历史消息的加载
 */
public class HistoryMessageLogic {

    /**
     * Builds a message of type 10 in the incoming direction (inOrOut 0) that appears to come from
     * toId and is addressed to the current user, with toId as its conversation id. When no user is
     * logged in, the to-fields and eid are left unset.
     */
    final Message buildLocalMessage(final String content, final String toId, final int userType) {
        Message message = new Message();
        message.setContent(content);
        message.setMessageType(10);
        message.setFromId(toId);
        message.setFromType(userType);

        User user = UserSession.getInstance().getCurrentUser();
        if (user != null) {
            message.setToId(user.uid);
            message.setToType(0);
            message.setEid(user.eid);
        }
        message.setConversationId(toId);
        message.setInOrOut(0);
        message.setStatus(1);
        message.setTimestamp(System.currentTimeMillis());
        message.setSiteId(0L);
        // Takes a fresh id from the packet header builder, so each local message gets its own
        // msgId.
        message.setMsgId(Utils.byteArray2Long(BLinkPacketHeader.HeaderBuilder.getMsgId()));
        return message;
    }

    private HistoryMessageLogic() {
    }

    private static HistoryMessageLogic instance;

    public static HistoryMessageLogic getInstance() {
        if (instance == null) {
            synchronized (HistoryMessageLogic.class) {
                if (instance == null) {
                    instance = new HistoryMessageLogic();
                }
            }
        }
        return instance;
    }

    // 所有bcsName的缓存，用来过滤重复消息
    private Set<String> seenBcsNames = new HashSet<String>();

    /**
     * Synchronized so callers on the task executor and callers on the response path share
     * seenBcsNames under one lock. It returns null, not an empty list, when ntf is null, has no
     * messages, or its systime is already stored, so callers must check for null. Type 20 is
     * dropped. Types 2 and 3 are deduplicated by bcsName, first against memory and then against
     * the database.
     */
    synchronized List<Message> filterNotifyMessages(final BlkNtfMessage ntf) {
        List<Message> msgs = null;
        // A whole batch is skipped when any stored message already carries its systime, which
        // keeps a re-delivered batch from being stored twice.
        if (ntf != null && ntf.getMessageList().size() != 0&&!MessageDBUtil.getInstance().existsBySystime(ntf.getSystime())) {
            msgs = Message.transformObj(ntf);
            Iterator<Message> iter = msgs.iterator();
            while (iter.hasNext()) {
                Message message = iter.next();
                int messageType = message.getMessageType();
                int status = message.getStatus();
                if (messageType == 20) {
                    iter.remove();
                    continue;
                }

                // 按bcsName过滤重复或已入库的消息
                if (messageType == 2 || messageType == 3) {
                    if (this.seenBcsNames.contains(message.getBcsName())) {
                        iter.remove();
                        continue;
                    }
                    // The name is recorded before the database check, so a later repeat is dropped
                    // from memory alone, even when the first copy was already in the database.
                    this.seenBcsNames.add(message.getBcsName());

                    long msgId = MessageDBUtil.getInstance().findMsgIdByBcsName(message.getBcsName());
                    // A lookup result of 0 or -1 means no stored row; any other id means the
                    // message is already saved.
                    if (msgId == 0 || msgId == -1) {
                        // not saved
                    } else {
                        // already saved in db
                        iter.remove();
                        continue;
                    }
                }
                // Replaces the msgId produced by transformObj with a new one and stamps each kept
                // message with the batch systime.
                message.setMsgId(Utils.byteArray2Long(BLinkPacketHeader.HeaderBuilder.getMsgId()));
                message.setSystime(ntf.getSystime());
            }

        }

        return msgs;
    }

    /**
     * Looks only at list.get(0) and adds its message count to the conversation's load count. If
     * that batch's systime is after starttime and more history exists, endtime moves to that
     * systime, so the next request covers starttime to endtime. Otherwise start and end both
     * collapse to the conversation systime, which requestOfflineMessages treats as all history
     * loaded. The caller guarantees the list is not empty.
     */
    private void updateLoadRange(final List<BlkNtfMessage> list, final Conversation conv) {
        BlkNtfMessage last = list.get(0);
        List<BlkMessage> messageList = last.getMessageList();
        if (messageList != null && messageList.size() > 0) {
            BlkMessage blkMsg = messageList.get(messageList.size() - 1);
            // This count feeds the 500-message stop condition in handleOfflineMessageResponse.
            conv.addLoadCount(messageList.size());

            if (conv != null) {
                if (last.getSystime() > conv.getStarttime() && conv.isHasmore()) {
                    // 还有更多历史时，把结束时间推进到本批消息的systime
                    conv.setEndtime(last.getSystime());
                } else {
                    conv.setStarttime(conv.getSystime());
                    conv.setEndtime(conv.getSystime());
                }
            }
        }
    }

    /*
     * 返回更新状态，处理前先根据conversationId在DB中检查 消息是否应该处理
     */
    private boolean updateConversation(final List<Message> msgs) {
        // Returns true only when the newest message was handed to ConversationLogic. It returns
        // false for a null or empty list, and for a conversation the user removed when nothing
        // newer than its stored systime arrived.
        boolean result = false;
        if (msgs != null && msgs.size() != 0) {
            int unRead = 0;
            Message lastMessage = null;
            for (Message m : msgs) {
                // Dereferences the current user without a check, so a logged-in user is a
                // precondition.
                String cid = UserSession.getInstance().getCurrentUser().uid;
                // Counts messages whose unread field is 0 and that were not sent by the current
                // user. This total is the unread count passed on.
                if (m.getUnread() == 0 && !m.getFromId().equals(cid)) {
                    unRead++;
                }
                if (lastMessage != null) {
                    // Strictly greater, so when timestamps are equal the earlier message in the
                    // list stays as the newest.
                    if (m.getTimestamp() > lastMessage.getTimestamp()) {
                        lastMessage = m;
                    }
                } else {
                    lastMessage = m;
                }
            }

            if (lastMessage != null) {
                String conversationId = lastMessage.getConversationId();

                if (ConversationLogic.getInstance().findConversationById(conversationId) != null) {
                    // already in list
                } else {
                    // 需要进一步查 removedConversationIds
                    Conversation conversationInDB = ConversationDao.getInstance().findConversation(conversationId);
                    boolean removed = ConversationLogic.getInstance().removedConversationIds.contains(conversationId);
                    if (conversationInDB == null) {
                        // DB中没有这个会话
                    } else {
                        if (removed) {
                            // A removed conversation comes back only when the newest message's
                            // systime is later than the one stored in the database.
                            if (lastMessage.getSystime() <= conversationInDB.getSystime()) {
                                // removed but no new info, data in DB is already
                                // up-to-date
                                return result;
                            } else {
                                // removed but new info, regard it as new conv
                            }
                        } else {
                            // not removed, handle message
                        }
                    }
                }

                // Reached for conversations already listed, conversations unknown to the database,
                // conversations not removed, and removed ones with newer data.
                ConversationLogic.getInstance().handleHistoryMessage(lastMessage, unRead);
                result = true;
            }

        }

        return result;
    }

    /**
     * Walks the batches from last to first, so for batches [B0, B1] the output holds B1's kept
     * messages and then B0's. Batches that filterNotifyMessages rejects with null add nothing.
     */
    public List<Message> convertMessages(final List<BlkNtfMessage> bnms) {
        List<Message> msgs = new ArrayList<Message>();

        if (bnms != null && bnms.size() > 0) {
            for (int i = bnms.size() - 1; i >= 0; i--) {
                BlkNtfMessage ntf = bnms.get(i);
                List<Message> s = filterNotifyMessages(ntf);
                if (s != null) {
                    msgs.addAll(s);
                }
            }
        }

        return msgs;
    }

    public void handleOfflineCountResponse(final BlkOfflineCountResponse countResponse) {
        // Type 0 requests messages by session for all counts in one call. Type 1 requests each
        // conversation's history separately. Any other type is ignored.
        if (countResponse.getType() == 0) {
            // 加载会话信息
            BlinkControler.getInstance().requestOffLineMessageBySid(countResponse.getOfflineCounts(),
                                                                      countResponse.getOfflineSidCounts());
        } else if (countResponse.getType() == 1) {
            // 加载历史
            if (countResponse.getOfflineCounts() != null && countResponse.getOfflineCounts().size() > 0) {
                for (BlKOfflineCount offlineCount : countResponse.getOfflineCounts()) {
                    BlinkControler.getInstance().requestOffLineMessage(offlineCount);
                }
            }
        }
    }

    public void handleOfflineSidResponse(final BlkOfflineSidResponse sidResponse) {
        // The by-session path gathers only the batches that updateConversation accepted, stores
        // them in one insert, and then flushes web messages and posts an update.
        if (sidResponse.cmdType == BLinkCmdType.CMD_GET_OFFLINE_MSG_BY_SID) {
            // 加载了会话信息
            List<Message> msgs = new ArrayList<Message>();
            String currentUid = UserSession.getInstance().getCurrentUser().uid;
            if (sidResponse.getSenderMessages() != null && sidResponse.getSenderMessages().size() > 0) {
                for (BlkSenderMessage senderMessage : sidResponse.getSenderMessages()) {
                    List<Message> result = convertMessages(senderMessage.getMessageList());
                    // A batch rejected here, such as a removed conversation with nothing new, is
                    // neither collected nor stored.
                    if (updateConversation(result)) {
                        msgs.addAll(result);
                    }
                }
            }

            if (sidResponse.getSidMessages() != null && sidResponse.getSidMessages().size() > 0) {
                for (BlkSidMessage sidMessage : sidResponse.getSidMessages()) {
                    List<Message> result = convertMessages(sidMessage.getMessageList());
                    if (updateConversation(result)) {
                        msgs.addAll(result);
                    }
                }
            }

            // The insert is called even when msgs is empty.
            MessageDBUtil.getInstance().insertMessages(msgs);

            ConversationLogic.getInstance().flushWebMessages();

            ConversationLogic.getInstance().postUpdateEvent(false);
        } else if (sidResponse.cmdType == BLinkCmdType.CMD_PULL_MESSAGE) {
            // 加载了历史
            if (sidResponse.getSidMessages() != null && sidResponse.getSidMessages().size() > 0) {
                for (BlkSidMessage sidMessage : sidResponse.getSidMessages()) {
                    LogUtil.i("HistoryMessageLogic", " 访客转移 接收到的历史消息: sessionid:" + sidMessage.getSessionId());
                    List<BlkNtfMessage> ntfMsgs = sidMessage.getMessageList();
                    if (ntfMsgs == null || ntfMsgs.size() == 0) {
                        continue;
                    }
                    String sid = ntfMsgs.get(0).getSessionId();
                    // The first batch's session id is mapped to the current link's id, and the
                    // last stored message time for that id becomes the cutoff. SessionMessageTask
                    // then handles only batches newer than that cutoff, off the calling thread.
                    String cid = MultiChatLogic.getInstance().getSessionId(sid);
                    // 只取cid的消息, cid就是当前链接cid
                    long time = MessageDBUtil.getInstance().getLastMessageTime(cid);
                    TaskExecutor.getInstance().execute(new SessionMessageTask(this,ntfMsgs, time, sidMessage));
                }
            }
        }
    }

    public void handleOfflineMessageResponse(final OfflineMessageResponse offlineMessage) { // 处理离线消息
        // Acts only on success and when the sender's conversation is listed. For that conversation
        // it always saves the start and end times and clears seenBcsNames, even when no messages
        // arrived.
        if (offlineMessage.isSuccess()) {
            BlkSenderMessage blkSenderMessage = offlineMessage.blkSenderMessage;
            LogUtil.d("##rec offline msg", "blkSenderMessage" + blkSenderMessage.toString());
            List<BlkNtfMessage> bnms = blkSenderMessage.getMessageList();
            int hasMore = blkSenderMessage.isHasMore();
            String fromId = blkSenderMessage.getBlkAccount().getUserName();

            LogUtil.d("##rec offline msg", "fromId = " + fromId);
            Conversation conv = ConversationLogic.getInstance().findConversationById(fromId);
            if (conv != null) {
                // Any nonzero hasMore counts as true.
                conv.setHasmore(hasMore == 0 ? false : true);
                conv.setFristLoadHistory(false);
                if (bnms != null && bnms.size() > 0) {
                    List<Message> list = convertMessages(bnms);

                    // Uses the raw batches rather than the filtered list, so the range still
                    // advances when every message was a duplicate.
                    updateLoadRange(bnms, conv);

                    if (list != null && list.size() > 0) {
                        MessageDBUtil.getInstance().insertMessages(list);
                        updateConversation(list);
                        Object[] os = new Object[2];
                        os[0] = conv;
                        // Because convertMessages reverses batch order, list.get(0) comes from the
                        // last batch received; its timestamp travels with event 20498.
                        os[1] = list.get(0).getTimestamp();
                        MessageSender.getInstance().sendWithObject(20498, os);
                    }

                    long endTime = conv.getEndtime();
                    boolean hasmore = conv.isHasmore();
                    long currentTimeMillis = System.currentTimeMillis();
                    // Loading stops when there is no more history, when more than 500 messages
                    // were loaded, or on the age test. The age test subtracts endTime / 1000 from
                    // the current millisecond clock and compares the result with 30 days in
                    // milliseconds (2,592,000,000).
                    if (!hasmore || (endTime != 0 && (currentTimeMillis - endTime / 1000) > 30L * 24 * 60 * 60 * 1000)
                            || conv.getLoadCount() > 500) {
                        // 加载完毕
                        conv.setStarttime(conv.getSystime());
                        conv.setEndtime(conv.getSystime());
                    } else {
                        // normal load
                        if (blkSenderMessage.isHasMore() == 1) { // 拿离线消息还有没有
                            // The next page is requested only when this response reports more. Its
                            // reply re-enters this method, which keeps paging until a stop
                            // condition holds.
                            requestOfflineMessages(blkSenderMessage.getBlkAccount().getUserName());
                        }
                    }
                } else {
                    long starttime = conv.getStarttime();
                    long endTime = conv.getEndtime();
                    // With an empty page, start and end collapse to systime only when there is no
                    // more history and the range was already collapsed to a nonzero equal value.
                    if (!conv.isHasmore() && starttime != 0 && starttime == endTime) {
                        // 加载完毕
                        conv.setStarttime(conv.getSystime());
                        conv.setEndtime(conv.getSystime());
                    }
                }

                ConversationDao.getInstance().updateStartEndTime(conv);
                // Once cleared, file messages in later responses are checked against the database
                // only.
                this.seenBcsNames.clear();
            }
        }
    }

    public void requestOfflineMessages(final String account) { // 拉离线消息
        // The conversation must be in the list, and its authType must parse as an int or parseInt
        // throws.
        Conversation conv = ConversationLogic.getInstance().findConversationById(account);
        long starttime = conv.getStarttime();
        long endtime = conv.getEndtime();
        BlKOfflineCount offlineCount = new BlKOfflineCount();
        offlineCount.setAccount(new BlkAccount(account, Integer.parseInt(conv.getAuthType())));
        // Each request asks for up to 50 messages.
        offlineCount.setCount(50);
        // The first load, and a range already collapsed to equal nonzero times, both request from
        // starttime with endtime 0 to get the latest messages. Otherwise the request uses the
        // starttime to endtime window set by updateLoadRange.
        if (conv.isFristLoadHistory()) {
            offlineCount.setStarttime(conv.getStarttime());
            offlineCount.setEndtime(0);
        } else {
            if (starttime != 0 && starttime == endtime) {
                // already loaded all history, just load latest
                offlineCount.setStarttime(conv.getStarttime());
                offlineCount.setEndtime(0);
            } else {
                // normal load
                offlineCount.setStarttime(conv.getStarttime());
                offlineCount.setEndtime(conv.getEndtime());
            }
        }

        // fromType 1 and fromType 0 set a matching message type and role; any other value leaves
        // the BlKOfflineCount defaults.
        if (conv.fromType == 1) {
            offlineCount.setGetMsgType(1);
            offlineCount.setRole(1);
        } else if (conv.fromType == 0) {
            offlineCount.setGetMsgType(0);
            offlineCount.setRole(0);
        }

        BlinkControler.getInstance().requestOffLineMessage(offlineCount);
    }

    public void sendTextMessage(String sessionId) {
        // Takes the pending text for this session, prefixes it with
        // DateUtils.getCurrentHourMinute() and a space, and saves it through saveAndNotify as a
        // local message from the session's conversation. The conversation must exist, because its
        // id is read without a null check.
        String message = ClientCallbackService.takePendingValue(sessionId);

        if (StringUtils.hasContent(message)) {

            String localTimeSimple = DateUtils.getCurrentHourMinute();
            message = localTimeSimple + " " + message;
            Conversation conversation = ConversationLogic.getInstance().findConversationBySessionId(sessionId);
            if (StringUtils.hasContent(conversation.conversationId)) {
                Message mess = buildLocalMessage(message, conversation.conversationId, 1);
                MessageLogic2.getInstance().saveAndNotify(mess, false, false);
            }
        }
    }

}
