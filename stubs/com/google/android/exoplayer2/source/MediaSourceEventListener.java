// Stand-in for ExoPlayer 2 (not served on Maven Central): NuomiVideoView plays through it; playback is handed
// on to Android's MediaPlayer.
package com.google.android.exoplayer2.source;

/** Hears loading events of a media source; MediaPlayer reports none, so nothing calls it. */
public interface MediaSourceEventListener {
}
