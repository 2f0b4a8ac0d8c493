/*
 * Gives feedback when a scan succeeds. updatePrefs decides from the ringer mode whether to beep
 * and creates the tone generator once. playBeepSoundAndVibrate beeps when allowed and vibrates
 * whenever a vibrator exists. close releases the generator. All of these are synchronized on the
 * instance.
 */
package com.baidu.tuan.business.QRCode.lib;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * Beeps and vibrates when a code is read. The beep is skipped while the ringer is silent or on
 * vibrate.
 */
public final class BeepManager {

    private static final int BEEP_VOLUME = 50;
    private static final int BEEP_DURATION_MS = 150;
    private static final long VIBRATE_DURATION_MS = 200L;

    private final Activity activity;
    private ToneGenerator toneGenerator;
    private boolean playBeep;

    public BeepManager(Activity activity) {
        this.activity = activity;
        updatePrefs();
    }

    /**
     * Reads the ringer mode again; called on each resume.
     */
    public synchronized void updatePrefs() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // A missing audio manager counts as normal ringer mode, so the beep stays enabled.
        playBeep = audioManager == null || audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        // Volume keys then adjust the music stream, which is the stream the beep plays on.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The generator is reused across resumes. If the ringer later goes silent, the generator
        // is kept, but the beep is blocked by playBeep.
        if (playBeep && toneGenerator == null) {
            try {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, BEEP_VOLUME);
            } catch (RuntimeException e) {
                // No audio output: scan results still vibrate.
                toneGenerator = null;
            }
        }
    }

    public synchronized void playBeepSoundAndVibrate() {
        if (playBeep && toneGenerator != null) {
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_DURATION_MS);
        }
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(VIBRATE_DURATION_MS);
        }
    }

    /**
     * After close, the next updatePrefs call can create a new generator.
     */
    public synchronized void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
