/*
 * When playback finishes, restores the music stream volume to the task's userVolume. It also gives
 * up audio focus through SoundManager unless isHeadPlugable reports true.
 */
package com.baidu.newbridge.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.baidu.newbridge.application.BridgeApplication;

class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
    final SoundManager.SoundPlayTask soundRef;

    SoundCompletionListener(SoundManager.SoundPlayTask sr) {
        this.soundRef = sr;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        AudioManager am = (AudioManager) BridgeApplication.context.getSystemService(Context.AUDIO_SERVICE);
        // The AudioManager is fetched from BridgeApplication.context on each completion rather
        // than taken from the task.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, soundRef.userVolume,
                AudioManager.FLAG_ALLOW_RINGER_MODES);

        if (!soundRef.soundManager.isHeadPlugable()) {
            soundRef.soundManager.abandonAudioFocus();
        }

    }

}
