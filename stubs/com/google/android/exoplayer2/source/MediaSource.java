// Stand-in for ExoPlayer 2 (not served on Maven Central): NuomiVideoView plays through it; playback is handed
// on to Android's MediaPlayer.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import java.util.Map;

/** A media item the player can open: its URI, the request headers, and whether it repeats. */
public interface MediaSource {
    Uri getUri();

    Map<String, String> getHeaders();

    boolean isLooping();
}
