package com.baidu.newbridge.activity;

import com.baidu.newbridge.application.AudioPlayManager;
import com.baidu.newbridge.utils.LogUtil;

class ChatPlayStatusListener implements AudioPlayManager.MotionListener {
    final ChatActivity activity;
    ChatPlayStatusListener(ChatActivity activity){this.activity=activity;}
    @Override
    public void onMotionDetected(boolean detected) {
        // Motion changes are only logged, and playback is not touched here.
        LogUtil.i("ChatActivity", "onPlayStatusChnage " + detected);
    }
}
