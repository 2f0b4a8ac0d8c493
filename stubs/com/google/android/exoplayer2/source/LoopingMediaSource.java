// Stand-in for ExoPlayer 2 (not served on Maven Central): NuomiVideoView plays through it; playback is handed
// on to Android's MediaPlayer.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import java.util.Map;

/** Plays the wrapped source over and over. */
public final class LoopingMediaSource implements MediaSource {
    private final MediaSource childSource;

    public LoopingMediaSource(MediaSource childSource) {
        this.childSource = childSource;
    }

    @Override
    public Uri getUri() {
        return childSource.getUri();
    }

    @Override
    public Map<String, String> getHeaders() {
        return childSource.getHeaders();
    }

    @Override
    public boolean isLooping() {
        return true;
    }
}
