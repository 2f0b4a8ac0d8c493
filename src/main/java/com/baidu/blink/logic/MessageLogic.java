/*
 * Routes chat traffic in both directions from one shared instance. Outgoing calls each build a
 * command, hand it to the NetManager singleton and return that command's msgId without waiting for
 * a reply. Replies come back through onReceivedMessage, which picks a branch by the response's
 * runtime type. Each branch posts one BlkUIEvent notification under a numeric code: a payload on
 * success, or a BlkErrorResponse built by ErrorResponseUtil on failure. Incoming batches that
 * carry message lists are sorted by timestamp before they are posted.
 */
package com.baidu.blink.logic;

import com.baidu.blink.entity.BlKOfflineCount;
import com.baidu.blink.entity.BlKOfflineSidCount;
import com.baidu.blink.entity.BlkErrorResponse;
import com.baidu.blink.entity.BlkMessage;
import com.baidu.blink.entity.BlkNtfMessage;
import com.baidu.blink.entity.BlkOfflineCountResponse;
import com.baidu.blink.model.Message;
import com.baidu.blink.msg.command.OfflineCountCommand;
import com.baidu.blink.msg.command.OfflineMessageCommand;
import com.baidu.blink.msg.command.OfflineMessageSidCommand;
import com.baidu.blink.msg.command.SendMessageCommand;
import com.baidu.blink.msg.command.SendMessageReadCommand;
import com.baidu.blink.msg.command.SendWebMessageCommand;
import com.baidu.blink.msg.command.UnknownCommand;
import com.baidu.blink.msg.ipc.BlkUIEvent;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.response.BLinkBaseResponse;
import com.baidu.blink.msg.response.ForwarOfflineMessageResponse;
import com.baidu.blink.msg.response.MessageReadRequestResponse;
import com.baidu.blink.msg.response.MessageReadSyncResponse;
import com.baidu.blink.msg.response.MessageReceiveResponse;
import com.baidu.blink.msg.response.MessageRequestResponse;
import com.baidu.blink.msg.response.NtfWebMessageResponse;
import com.baidu.blink.msg.response.OfflineCountResponse;
import com.baidu.blink.msg.response.OfflineMessageResponse;
import com.baidu.blink.msg.response.OfflineMessageSidResponse;
import com.baidu.blink.msg.response.SendWebMessageResponse;
import com.baidu.blink.net.NetManager;
import com.baidu.blink.net.ReceivedMessageAble;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.ErrorResponseUtil;
import com.baidu.blink.utils.JudgementUtil;

import java.util.Collections;
import java.util.List;

/**
 * @Description 消息收发逻辑处理类
 */
public class MessageLogic implements ReceivedMessageAble {

    /**
     * Log tag passed to every BlkLogUtil call in this class.
     */
    private static final String TAG = "MessageLogic";

    /**
     * Set once by getInstance; the class keeps no other state, so every caller shares the same
     * stateless router.
     */
    private static MessageLogic instance;

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private MessageLogic() {

    }

    /**
     * 获取单例
     *
     * @return MessageLogic
     */
    public static MessageLogic getInstance() {
        // Lazy creation with two checks: the outer check skips the lock once the instance exists,
        // and the inner check stops two threads that both passed the outer one from each creating
        // an instance.
        if (instance == null) {
            synchronized (MessageLogic.class) {
                if (instance == null) {
                    instance = new MessageLogic();
                }
            }
        }
        return instance;
    }

    /**
     * Only the first matching instanceof branch runs, so the order of the chain matters if one
     * response type ever extends another. A response of any type not tested here is ignored
     * without a log line or a notification.
     */
    @Override
    public void onReceivedMessage(BLinkBaseResponse response) {
        if (response instanceof MessageReceiveResponse) {
            MessageReceiveResponse messageReceiveResponse = (MessageReceiveResponse) response;
            BlkNtfMessage blkNtfMessage = messageReceiveResponse.getBlkNtfMessage();

            // A null notification is dropped without being logged or posted.
            if (null != blkNtfMessage) {
                BlkLogUtil.i(TAG, "MessageLogic handleMessage:" + blkNtfMessage);
                //因为可能是多条消息一起来的，要按时间戳由小到大排序
                Collections.sort(blkNtfMessage.getMessageList(),
                        new BlkMessage.MessageTimeComparator());
                // Only types 0 and 1 are handled. The list is still sorted and logged for any
                // other ntfMessageType, but nothing is posted.
                if (blkNtfMessage.getNtfMessageType() == 0) {  //正常类型
                    BlkUIEvent.getInstance()
                            .notifications(20481,
                                    blkNtfMessage);
                } else if (blkNtfMessage.getNtfMessageType() == 1) { //错误类型
                    // The error type is set on the response before it is passed to
                    // ErrorResponseUtil. The error built from it goes out under 20738, the same
                    // code used below when a sent message fails, so listeners on that code receive
                    // both kinds.
                    messageReceiveResponse.setErrorType(10);
                    BlkErrorResponse errorResponse = ErrorResponseUtil.getErrorResonse(
                            messageReceiveResponse);

                    BlkUIEvent.getInstance()
                            .notifications(20738,
                                    errorResponse);
                }
            }
        } else if (response instanceof OfflineCountResponse) {
            OfflineCountResponse offlineCountResponse = (OfflineCountResponse) response;
            if (offlineCountResponse.isSuccess()) {
                // Copies the type, the per-type counts and the per-session counts into a new
                // BlkOfflineCountResponse, so listeners receive that entity rather than the
                // protocol response.
                BlkOfflineCountResponse blkOfflineCountResponse = new BlkOfflineCountResponse();

                blkOfflineCountResponse.setType(offlineCountResponse.getType());
                blkOfflineCountResponse.setOfflineCounts(
                        offlineCountResponse.getOfflineCounts());
                blkOfflineCountResponse.setOfflineSidCounts(
                        offlineCountResponse.getOfflineSidCounts());
                BlkUIEvent.getInstance()
                        .notifications(21761,
                                blkOfflineCountResponse);
            } else {
                // Failed count requests are converted by ErrorResponseUtil and posted under 21762,
                // the partner of the success code 21761.
                BlkErrorResponse errorResponse = ErrorResponseUtil.getErrorResonse(
                        offlineCountResponse);
                BlkUIEvent.getInstance()
                        .notifications(21762,
                                errorResponse);
            }
        } else if (response instanceof OfflineMessageResponse) {
            OfflineMessageResponse offlineMessageResponse = (OfflineMessageResponse) response;
            if (offlineMessageResponse.isSuccess()) {

                // Posts the whole protocol response, unlike the count branch above, which
                // repackages it.
                BlkUIEvent.getInstance()
                        .notifications(
                                21763,
                                offlineMessageResponse);
            } else {
                BlkErrorResponse errorResponse = ErrorResponseUtil.getErrorResonse(
                        offlineMessageResponse);
                BlkUIEvent.getInstance()
                        .notifications(21764,
                                errorResponse);
            }

        } else if (response instanceof ForwarOfflineMessageResponse) {
            ForwarOfflineMessageResponse forwarOfflineMessageResponse =
                    (ForwarOfflineMessageResponse) response;
            // Unlike the normal incoming branch, there is no null check and no sort here. The
            // forwarded notification goes out as-is under 20481, the same code as an ordinary
            // incoming batch, so listeners on that code see both.
            BlkNtfMessage blkNtfMessage =
                    forwarOfflineMessageResponse.getBlkNtfMessage();
            BlkUIEvent.getInstance()
                    .notifications(20481,
                            blkNtfMessage);
        } else if (response instanceof OfflineMessageSidResponse) {

            OfflineMessageSidResponse sidResponse = (OfflineMessageSidResponse) response;
            if (sidResponse.isSuccess()) {

                // On success only the inner sid payload is posted, not the response wrapper.
                BlkUIEvent.getInstance()
                        .notifications(
                                21809,
                                sidResponse.getOfflineSidResponse());
            } else {
                BlkErrorResponse errorResponse = ErrorResponseUtil.getErrorResonse(
                        sidResponse);
                BlkUIEvent.getInstance()
                        .notifications(21810,
                                errorResponse);
            }

        } else if (response instanceof MessageRequestResponse) {// 普通消息
            MessageRequestResponse messageRequestResponse = (MessageRequestResponse) response;
            // The msgId is read before the outcome check so that it can be logged after either
            // branch.
            long msgId = messageRequestResponse.getMsgId();

            if (messageRequestResponse.isSuccess()) {

                // The whole response is posted, so listeners can read its msgId and compare it
                // with the value sendMessage returned.
                BlkUIEvent.getInstance()
                        .notifications(20737,
                                messageRequestResponse);
            } else {
                BlkErrorResponse errorResponse = ErrorResponseUtil.getErrorResonse(
                        messageRequestResponse);

                BlkUIEvent.getInstance()
                        .notifications(20738,
                                errorResponse);

            }
            BlkLogUtil.i(TAG, "send messge response msgId " + msgId);

            //web消息
        } else if (response instanceof NtfWebMessageResponse) {
            NtfWebMessageResponse webMesResponse = (NtfWebMessageResponse) response;
            // There is no success check: the web payload is always posted under 1312, even if it
            // is null.
            BlkUIEvent.getInstance()
                    .notifications(1312,
                            webMesResponse.getWebMsg());
        } else if (response instanceof SendWebMessageResponse) {
            SendWebMessageResponse sendWebMesResponse = (SendWebMessageResponse) response;
            if (sendWebMesResponse.isSuccess()) {

                // On success only the msgId is posted, boxed as a Long, rather than the response.
                BlkUIEvent.getInstance()
                        .notifications(21767,
                                sendWebMesResponse.getMsgId());
            } else {
                BlkErrorResponse errorResponse = ErrorResponseUtil.getErrorResonse(
                        sendWebMesResponse);

                BlkUIEvent.getInstance()
                        .notifications(21768,
                                errorResponse);
            }
        } else if (response instanceof MessageReadRequestResponse) {
            //消息被阅读的消息推送
            MessageReadRequestResponse messageReadResponse = (MessageReadRequestResponse) response;
            BlkNtfMessage blkNtfMessage = messageReadResponse.getBlkNtfMessage();
            if (null != blkNtfMessage) {
                BlkLogUtil.i(TAG, "MessageLogic MessageReadRequestResponse:" + blkNtfMessage);
                //因为可能是多条消息一起来的，要按时间戳由小到大排序
                Collections.sort(blkNtfMessage.getMessageList(),
                        new BlkMessage.MessageTimeComparator());
                if (blkNtfMessage.getNtfMessageType() == 0) {  //正常类型
                    // Read notifications follow the same pattern as incoming messages, but with
                    // their own codes: 24576 for normal and 24577 for error.
                    BlkUIEvent.getInstance()
                            .notifications(24576,
                                    blkNtfMessage);
                } else if (blkNtfMessage.getNtfMessageType() == 1) { //错误类型
                    messageReadResponse.setErrorType(10);
                    BlkErrorResponse errorResponse
                            = ErrorResponseUtil.getErrorResonse(
                            messageReadResponse);

                    BlkUIEvent.getInstance()
                            .notifications(
                                    24577,
                                    errorResponse);
                }
            }
        } else if (response instanceof MessageReadSyncResponse) {
            MessageReadSyncResponse messageReadSyncResponse = (MessageReadSyncResponse) response;
            BlkNtfMessage blkNtfMessage = messageReadSyncResponse.getBlkNtfMessage();
            if (null != blkNtfMessage) {
                BlkLogUtil.i(TAG, "MessageLogic MessageReadSyncResponse:" + blkNtfMessage);
                //因为可能是多条消息一起来的，要按时间戳由小到大排序
                Collections.sort(blkNtfMessage.getMessageList(),
                        new BlkMessage.MessageTimeComparator());
                // Only type 0 is posted, under 24578. Type 1 and any other value produce no
                // notification here, unlike the two branches above.
                if (blkNtfMessage.getNtfMessageType() == 0) {  //正常类型
                    BlkUIEvent.getInstance()
                            .notifications(24578,
                                    blkNtfMessage);
                }
            }

        }
    }

    /**
     * 获取离线消息数量,梳理所有会话的离线消息数
     *
     * @return msgid
     */
    public long getOffLineMessageCount() {
        // Asks for offline counts across all sessions. The counts are not returned here; the
        // method only returns the command's msgId once the command has been handed to NetManager.
        OfflineCountCommand offlineCountCommand = new OfflineCountCommand();
        NetManager.getInstance().sendMessage(offlineCountCommand);

        return offlineCountCommand.getMsgId();
    }

    /**
     * 按照消息类型获取离线消息数量
     *
     * @param type
     * @return msgid
     */
    public long getOffLineMessageCount(int type) {
        // Same as the no-argument overload, but the command is built with a message type to narrow
        // the count.
        OfflineCountCommand offlineCountCommand = new OfflineCountCommand(type);
        NetManager.getInstance().sendMessage(offlineCountCommand);

        return offlineCountCommand.getMsgId();
    }

    /**
     * 获取离线消息
     *
     * @param blkOfflineCount
     * @return msgid
     */
    public long getOffLineMessage(BlKOfflineCount blkOfflineCount) {
        // Requests the offline messages described by one count entry and returns the msgId of that
        // request.
        OfflineMessageCommand offlineMessageCommand = new OfflineMessageCommand(
                blkOfflineCount);
        NetManager.getInstance().sendMessage(offlineMessageCommand);

        return offlineMessageCommand.getMsgId();
    }

    /**
     * 按离线消息数及会话离线消息数获取离线消息
     *
     * @param blkOfflineCounts
     * @param blkOfflineSidCounts
     * @return msgid
     */
    public long getOffLineMessage(List<BlKOfflineCount> blkOfflineCounts,
                                  List<BlKOfflineSidCount> blkOfflineSidCounts) {
        // Both lists go into a single OfflineMessageSidCommand, so one request covers every listed
        // type and session.
        OfflineMessageSidCommand offlineMessageSidCommand = new OfflineMessageSidCommand(
                blkOfflineCounts, blkOfflineSidCounts);
        NetManager.getInstance().sendMessage(offlineMessageSidCommand);

        return offlineMessageSidCommand.getMsgId();
    }

    /**
     * 发送消息，无会话ID时按离线消息发送
     *
     * @param message
     * @param userID
     * @param sourceDesc
     * @return message id
     */
    public long sendMessage(Message message, String userID, String sourceDesc) {
        // The command type depends only on the session id: when JudgementUtil.isEmpty reports it
        // empty, CMD_OFF_CONTENT is used, otherwise CMD_CONTENT.
        BLinkCmdType cmdType = JudgementUtil.isEmpty(message.getSessionId()) ?
                BLinkCmdType.CMD_OFF_CONTENT : BLinkCmdType.CMD_CONTENT;

        SendMessageCommand sendMessageCommand = new SendMessageCommand(message,
                cmdType, userID, sourceDesc);
        // Only this method and sendMessagesReadAck mark their commands for retry; the other
        // commands built in this class leave the retry flag unset.
        sendMessageCommand.setRetry(true);
        sendMessageCommand.getPacket();
        NetManager.getInstance().sendMessage(sendMessageCommand);

        // The command's msgId is written back into the caller's Message, so the same object now
        // carries the id that listeners on 20737 and 20738 can match.
        long resultMsgId = sendMessageCommand.getMsgId();
        message.setMsgId(resultMsgId);
        BlkLogUtil.i(TAG, "send messge  msgId " + resultMsgId);
        return resultMsgId;
    }

    //阅后即焚回执响应包
    public void sendMessagesReadAck(Message message, String userID, String sourceDesc) {

        // The command is built as CMD_SYNC_MSG with null user and source values. Nothing is
        // returned, so unlike sendMessage the caller gets no msgId and the message is not updated.
        SendMessageReadCommand sendMessageCommand = new SendMessageReadCommand(message,
                BLinkCmdType.CMD_SYNC_MSG, null, null);
        sendMessageCommand.setRetry(true);
        sendMessageCommand.getPacket();
        NetManager.getInstance().sendMessage(sendMessageCommand);

    }

    /**
     * 发送未知类型消息
     *
     * @param blkMessage
     * @return msgid
     */
    public long sendUnknownMessage(BlkMessage blkMessage, String userID, String sourceDesc,
                                   String userType) {
        // This command is not marked for retry, unlike a normal sendMessage.
        UnknownCommand sendMesageCommand = new UnknownCommand(blkMessage, userID, sourceDesc,
                userType);
        NetManager.getInstance().sendMessage(sendMesageCommand);
        return sendMesageCommand.getMsgId();
    }

    /**
     * 发送web消息
     *
     * @param erp
     * @return msgid
     */
    public long sendWebMessage(String erp) {
        // A web message is built from the single string argument, and the method returns its
        // msgId.
        SendWebMessageCommand sendWebMesageCommand = new SendWebMessageCommand(erp);
        NetManager.getInstance().sendMessage(sendWebMesageCommand);
        return sendWebMesageCommand.getMsgId();
    }

}
