/*
 * Sends text from the input view as a chat message. A text body passes its content to
 * sendTextMessage, and any other body type is ignored by this listener.
 */
package com.baidu.newbridge.activity;

import com.baidu.newbridge.client.bean.Body;
import com.baidu.newbridge.view.component.InputView;

/**
 * 发送消息事件监听器
 */
class ChatSendMessageListener implements InputView.OnSendMessageListener {
    final ChatActivity activity;

    ChatSendMessageListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSendMessage(Body body) {
        if (body instanceof Body.TextBody) {
            Body.TextBody textBody = (Body.TextBody) body;
            activity.sendTextMessage(textBody.getContent());
        }
    }
}
