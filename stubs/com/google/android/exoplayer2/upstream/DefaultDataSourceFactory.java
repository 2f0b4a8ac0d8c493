// Stand-in for ExoPlayer 2 (not served on Maven Central): NuomiVideoView plays through it; playback is handed
// on to Android's MediaPlayer.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

import java.util.Map;

/** Local files and content URIs, with network URIs handed to the base (HTTP) factory. */
public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final DataSource.Factory baseDataSourceFactory;

    public DefaultDataSourceFactory(Context context, DefaultBandwidthMeter listener,
            DataSource.Factory baseDataSourceFactory) {
        this.baseDataSourceFactory = baseDataSourceFactory;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return baseDataSourceFactory.getRequestHeaders();
    }
}
