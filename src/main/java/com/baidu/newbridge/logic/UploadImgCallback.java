/*
 * Finishes an image message after the upload request returns. The old id is dropped from
 * sentMessages. On success the message gets status 1 and, if its recipient has a conversation, is
 * sent through BlinkControler and tracked under the returned id with a timeout. On failure it gets
 * status 2 and event 20738 is posted. Both outcomes save the message in the background.
 */
package com.baidu.newbridge.logic;

import com.baidu.blink.BlinkControler;
import com.baidu.newbridge.entity.Conversation;
import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.messaging.MessageSender;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.TaskExecutor;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;

class UploadImgCallback implements IResponseListener{

    final long msgId;
    final Message message;
    final MessageLogic2 logic;

    UploadImgCallback(MessageLogic2 logic, long msgId, Message message){
        this.logic = logic;
        this.msgId = msgId;
        this.message = message;
    }

	@Override
	public void onRequestComplete(BaseResponse response) {
		// Removed first and in every case, so the pre-upload id is not left tracked whichever
		// branch follows.
		logic.sentMessages.remove(Long.valueOf(msgId));
		if (response.isSuccess()) {
            LogUtil.i("MessageLogic", "upload img success " + response);
			message.setStatus(1);
			Conversation conversation = null;
			try {
				conversation = ConversationLogic.getInstance().findConversationById(
						message.getToId());
				// Without a conversation nothing is sent, yet the message keeps status 1 and is
				// still saved below.
				if (conversation != null) {
					int authType = Visitor.getAuthType(conversation.authType);
					// This local msgId shadows the field, which still holds the pre-upload id used
					// in the failure branch.
					long msgId = BlinkControler.getInstance().sendMessage(
							logic.buildMessageBody(message, null),
							1, message.getToId(), authType,
							logic.getCsrType(message.getToId()), message.getSessionId(),
							message.getSiteId(), "", logic.buildDefaultExtra(message)
							);
					message.setMsgId(msgId);
					logic.sentMessages.put(msgId, message);
					logic.addTimeoutTask(msgId);
				}
			} catch (NumberFormatException e) {
                LogUtil.e("MessageLogic", "get authtype fail:"
                        + conversation);
			}
		} else {
            LogUtil.i("MessageLogic", "upload img fail "
                    + response);
			message.setStatus(2);
			MessageSender.getInstance().sendWithObject(
                    20738, Long.valueOf(msgId));
            LogUtil.i("MessageLogic",
                    "updateMessageStatus msgId startUploadImg:" + msgId);
		}
		final Runnable task = new ImgMessageSaveTask(this);
        TaskExecutor.getInstance().execute(task);
        LogUtil.i("MessageLogic", "upload img msgId "
                + message.getMsgId());
	}
}
