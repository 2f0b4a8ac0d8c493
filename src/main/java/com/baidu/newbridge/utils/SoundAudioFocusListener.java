/*
 * Mirrors audio focus changes into SoundManager's mAudioFocus flag. Each gain type sets it true.
 * Each loss type sets it false and calls stopSound. Any other code is only logged. Every change is
 * logged under the "SoundManager" tag.
 */
package com.baidu.newbridge.utils;

import android.media.AudioManager;

class SoundAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final SoundManager soundManager;

    SoundAudioFocusListener(SoundManager sm) {
        this.soundManager = sm;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                LogUtil.i("SoundManager",
                        "AudioFocusChange AUDIOFOCUS_GAIN");
                soundManager.mAudioFocus = true;

                break;
            // Transient and duckable gains are treated the same as a full gain.
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                LogUtil.i("SoundManager",
                        "AudioFocusChange AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK");
                soundManager.mAudioFocus = true;
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                LogUtil.i("SoundManager", "AudioFocusChange AUDIOFOCUS_GAIN_TRANSIENT");
                soundManager.mAudioFocus = true;
                break;
            // Even a loss where ducking is allowed stops playback instead of lowering the volume.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                LogUtil.i("SoundManager",
                        "AudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                soundManager.mAudioFocus = false;
                soundManager.stopSound();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                LogUtil.i("SoundManager", "AudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT");
                soundManager.mAudioFocus = false;
                soundManager.stopSound();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                LogUtil.i("SoundManager", "AudioFocusChange AUDIOFOCUS_LOSS");
                soundManager.mAudioFocus = false;
                soundManager.stopSound();
                break;
            // An unrecognised code leaves mAudioFocus unchanged.
            default:
                LogUtil.i("SoundManager", "AudioFocusChange focus = " + focusChange);
                break;
        }
    }
}
