// Stand-in for ExoPlayer 2 (not served on Maven Central): NuomiVideoView plays through it; playback is handed
// on to Android's MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.concurrent.CopyOnWriteArrayList;

/** A player over one MediaPlayer: it prepares a media source, plays, pauses, seeks and reports its state. */
public class SimpleExoPlayer implements Player {
    private final Context context;
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private MediaSource source;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private long pendingPosition;

    SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    /** Opens the source; with resetPosition false, playback goes on where it stood. */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        // The resetState argument is ignored here, unlike the library.
        if (!resetPosition) {
            pendingPosition = getCurrentPosition();
        } else {
            pendingPosition = 0;
        }
        releaseMediaPlayer();
        source = mediaSource;
        if (mediaSource == null) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(mediaSource.isLooping());
        mediaPlayer.setOnPreparedListener(mp -> {
            if (pendingPosition > 0) {
                mp.seekTo((int) pendingPosition);
            }
            if (playWhenReady) {
                mp.start();
            }
            setState(STATE_READY);
        });
        mediaPlayer.setOnCompletionListener(mp -> setState(STATE_ENDED));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            fail(new IllegalStateException("MediaPlayer error " + what + "/" + extra));
            return true;
        });
        if (surfaceHolder != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
        try {
            mediaPlayer.setDataSource(context, mediaSource.getUri(), mediaSource.getHeaders());
            setState(STATE_BUFFERING);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            fail(e);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (mediaPlayer != null && (state == STATE_READY || state == STATE_ENDED)) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            notifyState();
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /**
     * The windowIndex argument is ignored, where the library seeks into the given window.
     */
    public void seekTo(int windowIndex, long positionMs) {
        seekTo(positionMs);
    }

    public void seekTo(long positionMs) {
        if (mediaPlayer != null && (state == STATE_READY || state == STATE_ENDED)) {
            mediaPlayer.seekTo((int) positionMs);
            if (state == STATE_ENDED) {
                if (playWhenReady) {
                    mediaPlayer.start();
                }
                setState(STATE_READY);
            }
        } else {
            pendingPosition = positionMs;
        }
    }

    /** Stops playback; the position is kept, and prepare opens the source again. */
    public void stop() {
        if (mediaPlayer != null) {
            pendingPosition = getCurrentPosition();
            releaseMediaPlayer();
            setState(STATE_IDLE);
        }
    }

    public void release() {
        releaseMediaPlayer();
        listeners.clear();
        surfaceHolder = null;
        state = STATE_IDLE;
    }

    public int getPlaybackState() {
        return state;
    }

    public int getCurrentWindowIndex() {
        // This value is fixed at 0, unlike the library, which reports the window being played.
        return 0;
    }

    public long getCurrentPosition() {
        if (mediaPlayer != null && (state == STATE_READY || state == STATE_ENDED)) {
            return mediaPlayer.getCurrentPosition();
        }
        return pendingPosition;
    }

    /** Shows the video on the given surface (null takes it away). */
    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        // Unlike the library, this stub registers no callback on the holder, so a surface that is
        // destroyed and created again is not picked up by itself.
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void setState(int newState) {
        state = newState;
        notifyState();
    }

    private void notifyState() {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private void fail(Exception e) {
        releaseMediaPlayer();
        state = STATE_IDLE;
        ExoPlaybackException error = new ExoPlaybackException(e);
        for (EventListener listener : listeners) {
            listener.onPlayerError(error);
        }
        notifyState();
    }
}
