// Stand-in for ExoPlayer 2 (not served on Maven Central): NuomiVideoView plays through it; playback is handed
// on to Android's MediaPlayer.
package com.google.android.exoplayer2.upstream;

/** Estimates the bandwidth from transfers; MediaPlayer reports none, so the estimate stays unknown (-1). */
public final class DefaultBandwidthMeter {
    public long getBitrateEstimate() {
        return -1;
    }
}
