/*
 * Handles the reply to a reception-status request. For each auth entry whose resourceId equals
 * "reception" ignoring case, it stores a boolean preference and broadcasts event 20754 with the
 * same value. Scope -1 maps to false and any other scope maps to true. A failed reply, a reply of
 * another type, or a reply with no matching entry changes nothing.
 */
package com.baidu.newbridge.logic;

import com.baidu.newbridge.messaging.MessageSender;
import com.baidu.newbridge.requests.GetReceptionStatusRequest;
import com.baidu.newbridge.utils.PrefsUtils;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;

/**
 * 处理接待状态请求的响应，保存并广播接待状态
 */
class ReceptionStatusListener implements IResponseListener {

    final ConversationLogic chatLogic;

    ReceptionStatusListener(final ConversationLogic conversationLogic) {
        chatLogic = conversationLogic;
    }

    @Override
    public void onRequestComplete(final BaseResponse response) {
        // instanceof is already false for null, so the null test only states that case explicitly.
        if (response == null || !(response instanceof GetReceptionStatusRequest.GetReceptionStatusResponse)) {
            return;
        }

        GetReceptionStatusRequest.GetReceptionStatusResponse receptionResponse =
                (GetReceptionStatusRequest.GetReceptionStatusResponse) response;
        if (receptionResponse.isSuccess()) {
            if (receptionResponse.data != null) {
                if (receptionResponse.data.auth != null && receptionResponse.data.auth.size() > 0) {
                    int size = receptionResponse.data.auth.size();
                    // Every matching entry writes and broadcasts, so when several match, the last
                    // one decides the stored value.
                    for (int i = 0; i < size; i++) {
                        if ("reception".equalsIgnoreCase(receptionResponse.data.auth.get(i).resourceId)) {
                            // Example: scope -1 stores false; scope 0 or 1 stores true.
                            if (receptionResponse.data.auth.get(i).scope == -1) {
                                // The preference is written before the event is sent, so the
                                // stored value already matches the payload when listeners are
                                // notified.
                                PrefsUtils.putBoolean("com.baidu.newbrige.reception_status", false);
                                MessageSender.getInstance().sendWithObject(20754, false);
                            }
                            else {
                                PrefsUtils.putBoolean("com.baidu.newbrige.reception_status", true);
                                MessageSender.getInstance().sendWithObject(20754, true);
                            }
                        }
                    }

                }
            }
        }
    }
}
