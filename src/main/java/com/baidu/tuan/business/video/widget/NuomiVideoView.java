/*
 * Wraps an ExoPlayer view with a cover image, a tip bar and touch-handling overlays. The
 * constructor reads attributes, inflates the layout and builds the player, but preparePlayer
 * returns early until setVideoPath supplies a path, so a path must be set before anything plays.
 * releasePlayer saves the window index and position and nulls the player; start then rebuilds it
 * through initPlayer, and preparePlayer seeks back to the saved spot. The cover stays visible
 * until the player listener sees the ready state, and the tip bar appears when the network is
 * connected but not Wi-Fi.
 */
package com.baidu.tuan.business.video.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.NetworkStatus;
import com.baidu.tuan.business.view.WeakOwnerHandler;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.nuomi.merchant.R;

public class NuomiVideoView extends LinearLayout {

    private SimpleExoPlayer player;

    private SimpleExoPlayerView playerView;

    /**
     * Built only by setVideoLoop from the current mediaSource and dropped by releasePlayer.
     */
    private LoopingMediaSource loopingSource;

    private String videoPath;

    private String albumPath;

    private ImageView albumView;

    private MediaSource mediaSource;

    private DataSource.Factory dataSourceFactory;

    private DefaultTrackSelector trackSelector;

    /**
     * Static, so every instance shares one meter; it feeds both the data source factory and the
     * adaptive track selection.
     */
    private static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

    /**
     * Saved by savePlayerState and replayed by preparePlayer's seekTo; both start at zero, so a
     * first prepare seeks to the start.
     */
    private int windowIndex;

    private long position;

    private boolean loop;

    private boolean prepared = false;

    private boolean playWhenReady = true;

    private boolean autoPlay = false;

    /**
     * Passed as the event handler of each media source built by preparePlayer.
     */
    private Handler handler = new WeakHandler(this);

    private LinearLayout tipLayout;

    private TextView tipText;

    private Button tipButton;

    private View coverView;

    public NuomiVideoView(Context context) {
        this(context, null);
    }

    public NuomiVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initViews(context);
    }

    /**
     * Returns null for a null or empty uri; it needs dataSourceFactory, which initPlayer builds
     * before calling preparePlayer.
     */
    private MediaSource buildMediaSource(String uri, @Nullable Handler handler,
                               @Nullable MediaSourceEventListener listener) {
        if (TextUtils.isEmpty(uri)) return null;
        return new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(uri), handler, listener);
    }

    /**
     * The HTTP factory carries the app's user agent; with useBandwidthMeter true the shared meter
     * observes transfers, so adaptive track selection can use its estimate.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        String userAgent = CommonUtils.buildUserAgent(getContext(), "ExampleShopClient");
        DefaultHttpDataSourceFactory factory = new DefaultHttpDataSourceFactory(userAgent);
        return new DefaultDataSourceFactory(
                BUApplication.getInstance2(),
                useBandwidthMeter ? bandwidthMeter : null,
                factory);
    }

    /**
     * Tags 257 and 258 both hide the tip bar; any other value leaves it as it is. 257 is the tag
     * setVideoPath puts on the tip button.
     */
    void updateTip(int result) {
        switch (result) {
            case 257:
            case 258:
                showTip(0, 0, -1);
                break;
            default:
                break;
        }
    }

    /**
     * A tag of -1 hides the bar and ignores the resource ids; any other tag shows both texts and
     * stores the tag on the button.
     */
    private void showTip(int tipRes, int btnTextRes, int tipButtonTag) {
        if (tipButtonTag == -1)
            tipLayout.setVisibility(GONE);
        else {
            tipLayout.setVisibility(VISIBLE);
            tipText.setText(tipRes);
            tipButton.setText(btnTextRes);
            tipButton.setTag(tipButtonTag);
        }
    }

    private void initViews(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.nuomi_video_view, this);
        tipLayout = (LinearLayout) rootView.findViewById(R.id.video_tip_layout);
        playerView = (SimpleExoPlayerView) rootView.findViewById(R.id.exo_videoView);
        albumView = (ImageView) rootView.findViewById(R.id.video_album);
        tipButton = (Button) rootView.findViewById(R.id.video_tip_btn);
        tipText = (TextView) rootView.findViewById(R.id.video_tip);
        coverView = rootView.findViewById(R.id.video_cover);
        initPlayer();
        initListeners();
    }

    /**
     * Both flags read styleable index 0, so one attribute sets both; when it is absent autoPlay is
     * false and playWhenReady keeps its default true.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NuomiVideoView);
        autoPlay = a.getBoolean(0, false);
        playWhenReady = a.getBoolean(0, playWhenReady);
        a.recycle();
    }

    /**
     * Guarded by player == null, so it does nothing while a player exists. After releasePlayer it
     * rebuilds the factory, the selector and the player.
     */
    private void initPlayer() {
        if (player == null) {
            dataSourceFactory = buildDataSourceFactory(true);
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory(bandwidthMeter);

            trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            player = ExoPlayerFactory.newSimpleInstance(getContext(), trackSelector);
            player.addListener(new PlayerListener());
            playerView.setPlayer(player);
            // Does nothing while videoPath is empty, as during construction; after a release it
            // reloads the last path and seeks to the saved position.
            preparePlayer();
        }
    }

    /**
     * Prepare, then playWhenReady, then seekTo: the seek lands on the source just given, so a
     * rebuilt player resumes at windowIndex and position.
     */
    private void preparePlayer() {
        if (CommonUtils.isEmpty(videoPath) || player == null) return;
        mediaSource = buildMediaSource(videoPath, handler, null);
        player.prepare(mediaSource);
        player.setPlayWhenReady(playWhenReady);
        player.seekTo(windowIndex, position);
    }

    private void initListeners() {
        tipLayout.setOnTouchListener(new VideoViewTouchBlocker(this));
        coverView.setOnTouchListener(new VideoViewTouchConsumer(this));
        tipButton.setOnClickListener(new VideoViewTagClickListener(this));
    }

    /**
     * Hides cover and album when look is false or no album path is set; otherwise shows both and
     * loads the image with Glide.
     */
    private void setupVideoAlbum(boolean look) {
        if (!look || CommonUtils.isEmpty(albumPath)) {
            coverView.setVisibility(GONE);
            albumView.setVisibility(GONE);
        } else {
            coverView.setVisibility(VISIBLE);
            albumView.setVisibility(VISIBLE);
            Glide.with(getContext()).load(albumPath).into(albumView);
        }
    }

    private class PlayerListener extends Player.DefaultEventListener {

        @Override
        public void onPositionDiscontinuity(int reason) {

        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {

        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

        }

        /**
         * On ended the player seeks to 0, leaving playWhenReady as it was; on ready the cover is
         * hidden, but only while the album view is still visible.
         */
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (player != null) {
                // 4: playback ended, 3: ready
                if (playbackState == 4) {
                    player.seekTo(0L);
                } else if (playbackState == 3) {
                    if (albumView.getVisibility() == VISIBLE)
                        setupVideoAlbum(false);
                }
            }
        }

    }

    /**
     * Reuses the existing mediaSource with resetPosition and resetState false, so the player keeps
     * its position; does nothing before a source exists or after release.
     */
    public void rePrepare() {
        if (player != null && mediaSource != null) {
            player.prepare(mediaSource, false, false);
        }
    }

    /**
     * After releasePlayer the player is null; the resulting exception is caught and printed
     * instead of thrown.
     */
    public void seekTo(long msec) {
        try {
            player.seekTo(msec);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops rather than pausing, which sends the player to the idle state; start then prepares it
     * again from mediaSource.
     */
    public void pause() {
        if (player != null)
            player.stop();
    }

    public void start() {
        // A player left idle by pause() or stop() is prepared again; initPlayer only builds a
        // missing one.
        if (player != null && player.getPlaybackState() == Player.STATE_IDLE)
            rePrepare();
        initPlayer();
    }

    public void stop() {
        if (player != null)
            player.stop();
    }

    public void release() {
        releasePlayer();
    }

    /**
     * State is saved first, while the player still exists; nulling the player lets initPlayer's
     * guard rebuild everything, and a second call does nothing.
     */
    public void releasePlayer() {
        if (player != null) {
            savePlayerState();
            player.release();
            player = null;
            trackSelector = null;
            mediaSource = null;
            dataSourceFactory = null;
            loopingSource = null;
        }
    }

    /**
     * Negative positions are clamped to 0, so the later seekTo never gets a negative time.
     */
    private void savePlayerState() {
        windowIndex = player.getCurrentWindowIndex();
        position = Math.max(0L, player.getCurrentPosition());
    }

    /**
     * Returns 0 while no player exists, for example after releasePlayer.
     */
    public long getCurrentPositionMs() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    /**
     * Holds the view through WeakOwnerHandler; handleMessage returns at once when getOwner gives
     * null.
     */
    private static class WeakHandler extends WeakOwnerHandler<NuomiVideoView> {

        protected WeakHandler(NuomiVideoView owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            NuomiVideoView videoView = getOwner();
            if (videoView == null) return;
        }
    }

    public SimpleExoPlayerView getVideoView() {
        return this.playerView;
    }

    public void setControllerViewEnable(boolean isEnable) {
        playerView.setUseController(isEnable);
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /**
     * A null or empty path hides both cover and album through setupVideoAlbum.
     */
    public void setVideoAlbumPath(String albumPath) {
        this.albumPath = albumPath;
        setupVideoAlbum(true);
    }

    /**
     * Wraps the current mediaSource and prepares the player with it, so setVideoPath must come
     * first; false leaves the current source in place.
     */
    public void setVideoLoop(boolean enable) {
        if (enable) {
            loopingSource = new LoopingMediaSource(this.mediaSource);
            player.prepare(loopingSource);
        }
    }

    /**
     * Prepares at once, before the tip is set, so playWhenReady decides whether playback starts
     * even while the cellular tip is shown; that tip's button carries tag 257.
     */
    public void setVideoPath(String path) {
        this.videoPath = path;
        preparePlayer();
        if (NetworkStatus.isConnected() && !NetworkStatus.isWifi()) {
            showTip(R.string.not_wifi_network_environment,
                    R.string.go_on_play, 257);
        } else {
            showTip(0, 0, -1);
            playerView.requestFocus();
        }
    }

}
