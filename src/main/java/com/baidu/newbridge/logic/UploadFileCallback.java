/*
 * Completes a file message once its upload returns. A failed upload marks the message failed and
 * stores only its file status. A successful one marks it sent, delivers it through BlinkControler
 * under a new id, saves it in the background, and tracks it in MessageLogic2's sentMessages with a
 * timeout. Both outcomes end by posting event 16395 with the message.
 */
package com.baidu.newbridge.logic;

import com.baidu.blink.BlinkControler;
import com.baidu.newbridge.database.MessageDBUtil;
import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.messaging.MessageSender;
import com.baidu.newbridge.utils.DownloadManager;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.StatHelper;
import com.baidu.newbridge.utils.TaskExecutor;

class UploadFileCallback implements  DownloadManager.ResultListener {

	final Message message;
	final int authType;

    final MessageLogic2 logic;

    UploadFileCallback(MessageLogic2 logic, Message msg, int authType){
        this.logic = logic;
        this.message = msg;
        this.authType = authType;
    }

	@Override
	public void onResult(int responseCode, String response) {
		// A response code of 0 counts as failure; any other code, whatever its value, takes the
		// success path.
		if (responseCode == 0) {
            LogUtil.e("MessageLogic",
                    "upload file fail " + message.getFilePath()
            );
			message.setFileStatus(Message.FileStatus.STATUS_SEND_FAIL);
			MessageDBUtil.getInstance().updateFileStatus(message.getMsgId(),
					message.getFileStatus());
		} else {
            LogUtil.e("MessageLogic", "upload file success " + message.getFilePath());
			message.setFileStatus(Message.FileStatus.STATUS_SEND_SUCCESS);
			// Posted before sending, while the message still carries its pre-send id; the post at
			// the end sends it again with the new id.
			MessageSender.getInstance().sendWithObject(
                    16395, message);
			long startTime = System.currentTimeMillis();
            LogUtil.e("MessageLogic", "start time:" + startTime);
			long msgId = BlinkControler.getInstance().sendMessage(
					logic.buildMessageBody(message, null),
					1, message.getToId(), authType, logic.getCsrType(message.getToId()),
					message.getSessionId(), message.getSiteId(),
					"", logic.buildDefaultExtra(message)
			);
            LogUtil.e("MessageLogic", "end time:" + (System.currentTimeMillis() - startTime));
			// The id returned by sendMessage replaces the message id, so the saved message, the
			// sentMessages key and the timeout task all use it.
			message.setMsgId(msgId);
            LogUtil.e("MessageLogic", "send messge  msgId " + message.getMsgId()
            );
			final Runnable task = new FileMessageSaveTask(this);
            TaskExecutor.getInstance().execute(task);
			logic.sentMessages.put(Long.valueOf(msgId), message);
            logic.addTimeoutTask(msgId);
			StatHelper.reportSendMessage(message.getMessageType());
		}
		// Runs in both branches, so listeners see the final file status and, after a success, the
		// new id.
		MessageSender.getInstance().sendWithObject(16395,
				message);
	}
}
