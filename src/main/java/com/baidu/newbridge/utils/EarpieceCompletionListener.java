/*
 * Runs when the earpiece player finishes a clip. It reports status 3 for VoiceHelper's current
 * message, then asks VoiceHelper to queue the next voice message.
 */
package com.baidu.newbridge.utils;

import android.media.MediaPlayer;

import com.baidu.newbridge.view.baseview.VoiceBase;

class EarpieceCompletionListener implements MediaPlayer.OnCompletionListener {
    final VoiceHelper helper;
    final VoiceBase voiceBase;

    EarpieceCompletionListener(VoiceHelper helper, VoiceBase voiceBase) {
        this.helper = helper;
        this.voiceBase = voiceBase;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        this.voiceBase.onVoiceStatusChange(helper.currentMessage, 3);
        // When there is nothing left to play, focus is released and the saved audio mode is
        // restored.
        if (!this.helper.playNextVoice(helper.currentMessage)) {
            helper.abandonAudioFocus();
            helper.restoreAudioMode();
        }

    }
}
