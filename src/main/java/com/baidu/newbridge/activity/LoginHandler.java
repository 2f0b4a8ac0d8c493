/*
 * Handles login result messages on the handler's thread. One code updates the login button and
 * goes to the main screen. The other updates the button and shows a toast with the error text.
 */
package com.baidu.newbridge.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.blink.entity.BlkErrorResponse;

/**
 * Ends the login wait of the login screen: enters the app on success, shows why on failure.
 */
class LoginHandler extends Handler {
    final LoginActivity activity;

    LoginHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // The button is updated with the code before goToMain navigates away.
            case -16777215:
                activity.updateLoginButton(msg.what);
                activity.goToMain();
                break;
            case -16777214:
                activity.updateLoginButton(msg.what);
                // The server's description is used only when obj is a BlkErrorResponse; otherwise,
                // or when that description is empty, the generic failure text is shown.
                String reason = msg.obj instanceof BlkErrorResponse ? ((BlkErrorResponse) msg.obj).getErrorDesc() : null;
                Toast.makeText(activity, reason == null || reason.length() == 0 ? "登录失败" : reason,
                        Toast.LENGTH_SHORT).show();
                break;
            // Any other what value is ignored.
            default:
                break;
        }
    }
}
