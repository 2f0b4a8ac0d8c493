/*
 * Reacts to headset plug changes. State 1 hides the play mode image. Any other state shows the
 * play mode control again, but only while VoiceHelper reports a voice clip is playing.
 */
package com.baidu.newbridge.activity;

import android.view.View;

import com.baidu.newbridge.receiver.HeadsetPlugReceiver;
import com.baidu.newbridge.utils.VoiceHelper;

/**<p>耳机插拔监听器</p>
 */
class ChatHeadsetListener implements HeadsetPlugReceiver.PlugStateListener {
    final ChatActivity activity;
    ChatHeadsetListener(ChatActivity activity){this.activity=activity;}

    @Override
    public void onStateChanged(int state) {
        if (state == 1) {
            activity.playModeImage.setVisibility(View.GONE);
        } else if (VoiceHelper.getInstance().isPlaying()) {
            activity.setPlayModeVisible(true);
        }
    }
}
