/*
 * Full-screen page that plays one selected video. buildIntent packs a VideoItem under "video_info"
 * into a VIEW intent with a custom scheme, and createContentView reads it back from the hosting
 * activity's intent, wires the close button and binds the path and cover image to the video view.
 * Playback starts in onResume, stops in onPause and is released in onStop, and the player is
 * released in onDestroy. EventBus registration spans onCreate to onDestroy, so a publish-success
 * event closes the page.
 */
package com.baidu.tuan.business.video.preview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.video.publish.holder.PublishSuccessEvent;
import com.baidu.tuan.business.video.select.VideoItem;
import com.baidu.tuan.business.video.widget.NuomiVideoView;
import com.nuomi.merchant.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoPreviewFragment extends BUFragment {

    private NuomiVideoView videoView;

    private VideoItem videoInfo;

    /**
     * Returns null for a missing item or an empty path, so callers can skip navigating. The
     * "video_info" key must match readArguments.
     */
    public static Intent buildIntent(VideoItem videoItem) {
        if (videoItem == null || TextUtils.isEmpty(videoItem.videoPath)) {
            return null;
        }

        Bundle args = new Bundle();
        args.putSerializable("video_info", videoItem);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bnm://smartWritingVideoPreview"));
        intent.putExtras(args);
        return intent;
    }

    @Override
    protected String getPageTag() {
        return null;
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        videoView.releasePlayer();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Sets the flag on the hosting activity's window, not only this fragment's view, each time
        // the view is created.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View view = inflater.inflate(R.layout.video_preview_fragment, container, false);
        readArguments();
        initViews(view);
        return view;
    }

    /**
     * Reads from the activity's intent rather than fragment arguments. It falls back to an empty
     * VideoItem when there is no intent or no extras.
     */
    private void readArguments() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Bundle args = intent.getExtras();
            if (args != null) {
                videoInfo = (VideoItem) args.getSerializable("video_info");
            } else {
                videoInfo = new VideoItem();
            }
        } else {
            videoInfo = new VideoItem();
        }
    }

    private void initViews(View rootView) {
        ImageView imageView = (ImageView) rootView.findViewById(R.id.close);
        imageView.setOnClickListener(new CloseClickListener(this));

        videoView = (NuomiVideoView) rootView.findViewById(R.id.video_view);

        // Must run after videoView is assigned above.
        bindVideo();
    }

    private void bindVideo() {
        videoView.setVideoPath(videoInfo.videoPath);
        videoView.setControllerViewEnable(false);
        videoView.setVideoAlbumPath(videoInfo.picUrl);
    }


    @Override
    public void onPause() {
        super.onPause();
        videoView.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoView.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        videoView.release();
    }

    /**
     * Delivered because of the registration in onCreate; any successful publish closes this
     * preview.
     */
    @Subscribe
    public void onEvent(PublishSuccessEvent event) {
        closePage();
    }
}
