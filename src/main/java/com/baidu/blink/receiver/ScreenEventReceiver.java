/*
 * Handles screen-on broadcasts by starting the client bus's monitor process, at most once per
 * 30-second window, and only if the user is neither logged in remotely nor logged out.
 */
package com.baidu.blink.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.msg.ipc.BlkClientBus;
import com.baidu.blink.utils.BlkLogUtil;

/**
 * 接受系统屏幕打开事件的接收器
 *
 */
public class ScreenEventReceiver extends BroadcastReceiver {

    private static final String TAG = ScreenEventReceiver.class.getSimpleName();

    private static final long INTERVAL = 30000;

    /**
     * Set at class load, so a screen-on in the first 30 s is ignored: if the class loads at 0, an
     * event at 20000 ms fails the check and one at 31000 ms passes.
     */
    private static long lastReceiveTime = System.currentTimeMillis();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction()) && (lastReceiveTime + INTERVAL) < System.currentTimeMillis()) {
            BlkLogUtil.i(TAG, "Screen On check heart");
            lastReceiveTime = System.currentTimeMillis();
            //如果用户不是远程登录状态且未登出,检查心跳
            if (!BlkClientBus.getInstance().isUserRemoteLogin() && !AccountUtil.getInstance().isNowUserLogout()) {
                BlkClientBus.getInstance().startMonitorProcess();
            }
        }
    }


}
