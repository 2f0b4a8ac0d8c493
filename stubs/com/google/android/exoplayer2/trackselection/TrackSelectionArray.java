// Stand-in for ExoPlayer 2 (not served on Maven Central): NuomiVideoView plays through it; playback is handed
// on to Android's MediaPlayer.
package com.google.android.exoplayer2.trackselection;

/** The selected tracks; MediaPlayer picks its own, so this is always empty. */
public final class TrackSelectionArray {
    public final int length = 0;
}
