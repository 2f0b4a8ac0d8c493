/*
 * Plays a short tone when the ringer is in normal mode and vibrates when the VIBRATE permission is
 * granted. The ringer check is made in updatePrefs, called by the constructor; call it again to
 * pick up a changed ringer mode before the next playBeepSoundAndVibrate.
 */
package com.baidu.bainuo.component.context.qrcode.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * Beeps and vibrates when a code is read; the beep only while the ringer is on.
 */
final class BeepManager {

    private static final long VIBRATE_DURATION_MS = 200L;

    private final Activity activity;
    private boolean playBeep;

    BeepManager(Activity activity) {
        this.activity = activity;
        updatePrefs();
    }

    void updatePrefs() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Silent or vibrate mode, or a missing audio service, turns the beep off.
        playBeep = audio != null && audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    @SuppressWarnings("deprecation")
    void playBeepSoundAndVibrate() {
        if (playBeep) {
            // Half of the maximum volume on the music stream; a new generator is made on each
            // call.
            ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME / 2);
            // The tone lasts 150 ms.
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
        // Checked on each call, so without the permission vibration is skipped rather than raising
        // a SecurityException.
        if (activity.checkCallingOrSelfPermission(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(VIBRATE_DURATION_MS);
            }
        }
    }
}
