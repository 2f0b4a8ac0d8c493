// Stand-in for ExoPlayer 2 (not served on Maven Central): NuomiVideoView plays through it; playback is handed
// on to Android's MediaPlayer.
package com.google.android.exoplayer2.upstream;

import java.util.Map;

public interface DataSource {

    /** Makes the data sources of a media source; here it gives the HTTP headers MediaPlayer sends. */
    interface Factory {
        Map<String, String> getRequestHeaders();
    }
}
