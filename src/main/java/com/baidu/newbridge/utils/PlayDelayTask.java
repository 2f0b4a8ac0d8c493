/*
 * Runnable posted by VoiceHelper.playDelayed that later calls play with the captured message and
 * view. The call therefore goes through play's interval check and toggle logic.
 */
package com.baidu.newbridge.utils;

import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.view.baseview.VoiceBase;

class PlayDelayTask implements Runnable {
    final VoiceHelper helper;
    final Message message;
    final VoiceBase voiceBase;

    PlayDelayTask(VoiceHelper helper, Message message, VoiceBase voiceBase) {
        this.helper = helper;
        this.message = message;
        this.voiceBase = voiceBase;
    }

    @Override
    public void run() {
        helper.play(this.message,this.voiceBase);
    }
}
