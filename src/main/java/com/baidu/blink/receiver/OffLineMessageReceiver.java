/*
 * Receives a broadcast, logs the wake-up, and if the intent and the application context are both
 * non-null, asks the application to start its service and then bind its handler. Each step has its
 * own try/catch, so a failure while starting the service is logged and binding is still attempted.
 */
package com.baidu.blink.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.blink.application.BlinkApplication;
import com.baidu.blink.utils.BlkLogUtil;

/**
 * 离线消息的广播接收者
 * <p/>
 * 收到广播后,重新开启Service并绑定handler
 */
public class OffLineMessageReceiver extends BroadcastReceiver {

    /**
     * Both action strings are built from the application's intent filter name, so they take their
     * value when this class is first loaded.
     */
    public static final String ACTION_MESSAGE = BlinkApplication.getIntentFilterName() + ".OffLineMessage.Message";
    public static final String ACTION_STATUS = BlinkApplication.getIntentFilterName() + ".OffLineMessage.Status";

    @Override
    public void onReceive(Context context, Intent intent) {
        BlkLogUtil.i(OffLineMessageReceiver.class.getSimpleName(), "OffLineMessageReceiver Wake Up");
        if (intent != null) {
            if (context.getApplicationContext() != null) {
                BlkLogUtil.i(OffLineMessageReceiver.class.getSimpleName(), "restart service and bind handler");
                //开启Service
                try {
                    BlinkApplication.startService();
                } catch (Exception e) {
                    BlkLogUtil.e("OffLineMessageReceiver.onReceive", "offline message receiver error", e);
                }
                try {
                    //绑定handler用于接收service中的信息
                    BlinkApplication.bind();
                } catch (Exception e) {
                    BlkLogUtil.e("OffLineMessageReceiver.onReceive", "offline message receiver error", e);
                }
            }
        }
    }

}
