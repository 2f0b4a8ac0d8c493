/*
 * Receives audio focus changes for VoiceHelper and mirrors them in its shared hasAudioFocus flag.
 * Each gain sets the flag but does not resume playback. Each kind of loss, including the duckable
 * one, clears the flag and calls stopPlayback. That call restores the saved audio mode, stops both
 * players and reports status 2 to the current listener. Other values are only logged.
 */
package com.baidu.newbridge.utils;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final VoiceHelper helper;
    private static final String TAG = "VoiceHelper";

    AudioFocusListener(VoiceHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                //TODO 恢复播放
                LogUtil.i(TAG, "AudioFocusChange AUDIOFOCUS_GAIN");
                helper.hasAudioFocus = true;
                break;

            // The flag is cleared before stopPlayback runs, so the abandonAudioFocus call inside
            // it sees false and sends no abandon request to AudioManager.
            case AudioManager.AUDIOFOCUS_LOSS:
                LogUtil.i(TAG, "AudioFocusChange AUDIOFOCUS_LOSS");
                //停止播放
                helper.hasAudioFocus = false;
                helper.stopPlayback();
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                LogUtil.i(TAG, "AudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT");
                //停止播放
                helper.hasAudioFocus = false;
                helper.stopPlayback();
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                LogUtil.i(TAG, "AudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                //停止播放
                helper.hasAudioFocus = false;
                helper.stopPlayback();
                break;

            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                LogUtil.i(TAG, "AudioFocusChange AUDIOFOCUS_GAIN_TRANSIENT");
                //TODO 恢复播放
                helper.hasAudioFocus = true;
                break;

            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                LogUtil.i(TAG, "AudioFocusChange AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK");
                helper.hasAudioFocus = true;
                break;

            // Unlisted codes change no state.
            default:
                LogUtil.i(TAG, "AudioFocusChange focus = " + focusChange);
                break;
        }
    }
}
