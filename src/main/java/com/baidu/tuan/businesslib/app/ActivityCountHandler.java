/*
 * Turns messages on the given looper into BDApplication lifecycle calls: code 1 lowers startCount
 * and calls onApplicationStop at zero, and code 2 schedules code 3 after 100 ms.
 */
package com.baidu.tuan.businesslib.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ActivityCountHandler extends Handler {

    ActivityCountHandler(Looper looper) {
        super(looper);
    }

    public void handleMessage(Message message) {
        if (message.what == 1) {
            BDApplication.startCount = --BDApplication.startCount;
            if (BDApplication.startCount == 0)
                BDApplication.getInstance().onApplicationStop();
        }
        if (message.what == 2)
            sendEmptyMessageDelayed(3, 100L);
        // Code 3 lowers resumeCount and calls onApplicationPause only when it drops exactly to
        // zero.
        if (message.what == 3) {
            BDApplication.resumeCount = --BDApplication.resumeCount;
            if (BDApplication.resumeCount == 0) {
                BDApplication.getInstance().onApplicationPause();
            }
        }
    }

}
