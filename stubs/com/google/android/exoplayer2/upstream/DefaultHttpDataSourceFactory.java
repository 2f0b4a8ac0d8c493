// Stand-in for ExoPlayer 2 (not served on Maven Central): NuomiVideoView plays through it; playback is handed
// on to Android's MediaPlayer.
package com.google.android.exoplayer2.upstream;

import java.util.Collections;
import java.util.Map;

/** HTTP data sources that send the given user agent. */
public final class DefaultHttpDataSourceFactory implements DataSource.Factory {
    private final String userAgent;

    public DefaultHttpDataSourceFactory(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return Collections.singletonMap("User-Agent", userAgent);
    }
}
