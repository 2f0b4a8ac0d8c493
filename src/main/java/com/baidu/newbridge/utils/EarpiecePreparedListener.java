/*
 * Forwards the earpiece player's prepared event to the VoiceBase view by calling notifyPrePlay.
 */
package com.baidu.newbridge.utils;

import android.media.MediaPlayer;

import com.baidu.newbridge.view.baseview.VoiceBase;

class EarpiecePreparedListener implements MediaPlayer.OnPreparedListener {
    final VoiceHelper helper;
    final VoiceBase voiceBase;

    EarpiecePreparedListener(VoiceHelper helper, VoiceBase voiceBase) {
        this.helper = helper;
        this.voiceBase = voiceBase;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        this.voiceBase.notifyPrePlay();
    }
}
