/*
 * Keeps one shared MediaPlayer and plays audio URLs through it one at a time. play always stops
 * the current player first, so a new URL replaces the old one and repeating the same URL turns it
 * off. When playback completes, the player is released the same way. After that, isCurrent,
 * getDuration and getProgress report that nothing is playing.
 */
package com.baidu.newbridge.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.baidu.newbridge.utils.LogUtil;

/**
 * Plays one audio URL at a time, and tells which URL plays and how far.
 */
public class AudioPlayManager {

    private static final String TAG = "AudioPlayManager";

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static AudioPlayManager instance;

    private MediaPlayer player;

    /**
     * Set only after a successful start and cleared by stop, so it names the URL actually playing.
     */
    private String currentUrl;

    public static synchronized AudioPlayManager getInstance() {
        if (instance == null) {
            instance = new AudioPlayManager();
        }
        return instance;
    }

    /** Plays the URL, stopping what played before; playing the same URL again stops it. */
    public void play(String url) {
        // Sameness is checked before stop clears currentUrl.
        boolean same = url != null && url.equals(currentUrl);
        stop();
        // play(a) twice stops a, while play(b) during a stops a and starts b.
        if (same || url == null) {
            return;
        }
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setDataSource(url);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer finished) {
                    stop();
                }
            });
            // prepare is synchronous, so the calling thread waits until the source is ready.
            mp.prepare();
            mp.start();
            // Fields are set only after start succeeds; on failure the new player is released and
            // never assigned.
            player = mp;
            currentUrl = url;
        } catch (Exception e) {
            LogUtil.e(TAG, "play " + url, e);
            mp.release();
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        currentUrl = null;
    }

    public boolean isCurrent(String url) {
        return url != null && url.equals(currentUrl);
    }

    public int getDuration() {
        // Milliseconds of the current audio, or 0 when nothing plays.
        return player != null ? player.getDuration() : 0;
    }

    public int getProgress() {
        return player != null ? player.getCurrentPosition() : 0;
    }
}
