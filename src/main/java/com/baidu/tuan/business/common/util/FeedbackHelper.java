/*
 * Gives key-press feedback through one lazily created instance that holds the audio and vibrator
 * services taken from the application context. playFeedback vibrates for errors regardless of
 * settings, then plays a sound effect and a short vibration only when the matching preferences are
 * on.
 */
package com.baidu.tuan.business.common.util;

import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;

import com.baidu.tuan.business.app.BUApplication;

/**
 * 用于响声或振动的工具类
 */
public class FeedbackHelper {

    private static FeedbackHelper instance;
    private AudioManager audioManager;
    private Vibrator vibrator;
    private float volume;
    private long vibrateDuration;

    private FeedbackHelper() {
        initServices();
    }


    /**
     * The instance is created on the first call. Its constructor fetches system services, so the
     * application object must already exist by then.
     */
    public static FeedbackHelper getInstance() {
        if (instance == null) {
            synchronized (FeedbackHelper.class) {
                if (instance == null) {
                    instance = new FeedbackHelper();
                }
            }
        }
        return instance;
    }

    private void initServices() {
        if (audioManager == null) {
            audioManager =
                (AudioManager) BUApplication.getInstance2().getSystemService(Context.AUDIO_SERVICE);
            audioManager.loadSoundEffects();
            volume = 60f;
        }
        if (vibrator == null) {
            vibrator =
                    (Vibrator) BUApplication.getInstance2().getSystemService(Context.VIBRATOR_SERVICE);
            vibrateDuration = 60L;
        }
    }

    public void playFeedback(FeedbackType type) {
        // An error vibrates for 250 ms even when both preferences are off; with shake turned on,
        // it vibrates again for 60 ms.
        if (type == FeedbackType.ERROR) {
            vibrator.vibrate(250);
        }
        if (BUApplication.getPreference().getKeyPressAudio()) {
            // 开启音效
            int soundId = 5;
            if (type == FeedbackType.DELETE) {
                soundId = AudioManager.FX_KEYPRESS_DELETE;
            } else if (type == FeedbackType.RETURN) {
                soundId = AudioManager.FX_KEYPRESS_RETURN;
            }

            audioManager.playSoundEffect(soundId, volume);
        }
        if (BUApplication.getPreference().getKeyPressShake()) {
            // 开启振动
            vibrator.vibrate(vibrateDuration);
        }
    }

    public enum FeedbackType {
        DELETE, RETURN, NORMAL, ERROR
    }

}
