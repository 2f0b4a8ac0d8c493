/*
 * Turns IM events into notifications through the shared MessageNotifier. A kick-out posts a custom
 * notice titled with the app name. Visitors entering or starting to talk post a visitor notice,
 * and incoming messages post a message notice. A successful connection posts nothing.
 */
package com.baidu.newbridge.application;

import android.app.Application;

import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.open.OnNotifiListener;

/**
 * The standalone chat app's notifications of what the IM reports.
 */
public class IMNotifyListener implements OnNotifiListener {

    /**
     * Used only to read the app name for the kick-out notice.
     */
    private final Application application;

    public IMNotifyListener(Application application) {
        this.application = application;
    }

    @Override
    public void onKickOut() {
        MessageNotifier.getInstance().notifyCustom("您的账号已在其他终端上登录！", application.getString(com.baidu.newbridge.R.string.app_name));
    }

    @Override
    public void onConnectSuccess() {
    }

    @Override
    public void onReceiveVisitorEnterSite(Visitor visitor) {
        MessageNotifier.getInstance().notifyNewVisitor(visitor);
    }

    @Override
    public void onReceiveVisitorStartTalking(Visitor visitor) {
        // Starting to talk posts the same visitor notice as entering the site.
        MessageNotifier.getInstance().notifyNewVisitor(visitor);
    }

    @Override
    public void onReceiveMessage(Message message) {
        MessageNotifier.getInstance().notifyNewMessage(message);
    }
}
