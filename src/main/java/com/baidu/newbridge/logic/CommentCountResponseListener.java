/*
 * Turns the server's comment count into a message for the app and a stored preference. A missing
 * data part or a count of -1 is ignored completely. Other values are saved under "COMMENT_COUNT",
 * and only values of zero or more are also sent as message 73.
 */
package com.baidu.newbridge.logic;

import com.baidu.newbridge.messaging.MessageSender;
import com.baidu.newbridge.requests.GetMessageCountRequest;
import com.baidu.newbridge.utils.PrefsUtils;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;

class CommentCountResponseListener implements IResponseListener {
    final CommentLogic owner;

    CommentCountResponseListener(CommentLogic owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestComplete(BaseResponse response) {
        if ((response != null) && (response.isSuccess())) {
            GetMessageCountRequest.GetMsgCountResponse resp = (GetMessageCountRequest.GetMsgCountResponse) response;
            // A count of -1 leaves both the message and the stored value unchanged.
            if ((resp.data == null) || (-1 == resp.data.msgCount)) {
                return;
            }
            int count = resp.data.msgCount;
            // A negative count other than -1, for example -2, is still stored below but is not
            // sent.
            if (count >= 0) {
                MessageSender.getInstance().sendWhatWithArg1(73, count);
            }
            PrefsUtils.putInt("COMMENT_COUNT", count);
        }
    }
}
