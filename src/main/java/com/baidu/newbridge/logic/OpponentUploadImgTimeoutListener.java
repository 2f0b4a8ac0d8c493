/*
 * Handles a TimeoutCallbackManager timeout for an image the other party is uploading, keyed by the
 * message id.
 */
package com.baidu.newbridge.logic;

import com.baidu.newbridge.application.TimeoutCallbackManager;
import com.baidu.newbridge.database.MessageDBUtil;
import com.baidu.newbridge.messaging.MessageSender;
import com.baidu.newbridge.utils.LogUtil;

/**
 * 对方上传图片超时
 *
 */
class OpponentUploadImgTimeoutListener implements TimeoutCallbackManager.TimeoutListener {

    final MessageLogic2 logic;

    OpponentUploadImgTimeoutListener(MessageLogic2 logic){
        this.logic = logic;
    }

    @Override
    public void onTimeout(long msgId) {
        // The stored message gets status 2 through updateStatusAndTime before event 20483 is
        // posted with the boxed id, so the stored status is set before the event goes out.
        MessageDBUtil.getInstance().updateStatusAndTime(msgId, 2);
        MessageSender.getInstance().sendWithObject(
                20483, Long.valueOf(msgId));
        LogUtil.i("MessageLogic", "updateMessageStatus msgId addOpponentUploadImgTimeoutTask:"
                + msgId);
    }
}
