/*
 * Runs on the task executor for one session's pulled history. It walks the batches from last to
 * first and passes each batch newer than lastTimestamp through filterNotifyMessages, which records
 * bcsNames and assigns new ids under its lock. It then injects any pending text for the session as
 * a local message, the same way HistoryMessageLogic.sendTextMessage does.
 */
package com.baidu.newbridge.logic;

import com.baidu.newbridge.utils.DateUtils;
import com.baidu.blink.entity.BlkNtfMessage;
import com.baidu.blink.entity.BlkSidMessage;
import com.baidu.newbridge.application.ClientCallbackService;
import com.baidu.newbridge.entity.Conversation;
import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.utils.StringUtils;

import java.util.List;

/**
 * 处理会话历史消息，并发送挂起的消息
 */
class SessionMessageTask implements Runnable {

    /**
     * Raw list of BlkNtfMessage, cast on each read.
     */
    final List messageList;

    /**
     * The last stored message time for the session, computed by handleOfflineSidResponse before
     * the task was queued.
     */
    final long lastTimestamp;

    final BlkSidMessage sidMessage;

    final HistoryMessageLogic historyLogic;

    SessionMessageTask(final HistoryMessageLogic chatLogic, final List msgs, final long lastime,
                       final BlkSidMessage msg) {
        historyLogic = chatLogic;
        messageList = msgs;
        lastTimestamp = lastime;
        sidMessage = msg;
    }

    @Override
    public void run() {
        if (messageList != null && messageList.size() > 0) {
            for (int i = messageList.size() - 1; i >= 0; i--) {
                BlkNtfMessage nfMessage = (BlkNtfMessage) messageList.get(i);
                // Each batch is judged by its first message's timestamp, and the rest of the batch
                // follows that decision. The comparison is strict, so a batch stamped exactly at
                // lastTimestamp is skipped.
                long timestamp = nfMessage.getMessageList().get(0).getTimestamp();

                if (timestamp > lastTimestamp) {
                    historyLogic.filterNotifyMessages(nfMessage);
                }
            }
        }

        // 自动发送挂起的消息
        String getpendingvalues2 = ClientCallbackService.takePendingValue(sidMessage.getSessionId());
        // The pending text is used only when it has content; it gets a current hour-minute prefix
        // and a space.
        if (StringUtils.hasContent(getpendingvalues2)) {

            String localTimeSimple = DateUtils.getCurrentHourMinute();
            getpendingvalues2 = localTimeSimple + " " + getpendingvalues2;
            // The conversation for this session must exist, because its id is read without a null
            // check.
            Conversation conversation = ConversationLogic.getInstance()
                    .findConversationBySessionId(sidMessage.getSessionId());
            if (StringUtils.hasContent(conversation.conversationId)) {
                // The value 1 becomes the message's fromType, marking the text as coming from the
                // conversation's side.
                Message mess = historyLogic.buildLocalMessage(getpendingvalues2, conversation.conversationId,
                        1);
                MessageLogic2.getInstance().saveAndNotify(mess, false, false);
            }
        }
    }
}
