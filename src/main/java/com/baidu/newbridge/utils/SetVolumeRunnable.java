/*
 * Runnable that sets the music stream on the given AudioManager to the volume captured at
 * construction, with ringer-mode changes allowed.
 */
package com.baidu.newbridge.utils;

import android.media.AudioManager;

class SetVolumeRunnable implements Runnable {
    final SoundManager soundManager;
    final AudioManager audioManager;
    final int volume;

    SetVolumeRunnable(SoundManager sm, AudioManager am, int v) {
        this.soundManager = sm;
        this.audioManager = am;
        this.volume = v;
    }

    @Override
    public void run() {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume,
                AudioManager.FLAG_ALLOW_RINGER_MODES);
    }

}
