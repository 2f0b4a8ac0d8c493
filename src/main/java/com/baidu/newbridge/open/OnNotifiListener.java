package com.baidu.newbridge.open;

import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.entity.Visitor;

public interface OnNotifiListener {
    /**
     * 被踢掉
     */
     void onKickOut();

    /**
     * Also called while a login is still in progress.
     */
    void onConnectSuccess();

    void onReceiveVisitorEnterSite(Visitor visitor);

    void onReceiveVisitorStartTalking(Visitor visitor);

    void onReceiveMessage(Message message);

}
