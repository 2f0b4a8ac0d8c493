/*
 * Motion listener for ProximityMonitor that only logs each detected flag under the ChatActivity
 * tag and changes no activity state.
 */
package com.baidu.newbridge.activity;

import com.baidu.newbridge.application.ProximityMonitor;
import com.baidu.newbridge.utils.LogUtil;

class ChatPlayStatusListener implements ProximityMonitor.MotionListener {
    final ChatActivity activity;
    ChatPlayStatusListener(ChatActivity activity){this.activity=activity;}
    @Override
    public void onMotionDetected(boolean detected) {
        LogUtil.i("ChatActivity", "onPlayStatusChnage " + detected);
    }
}
