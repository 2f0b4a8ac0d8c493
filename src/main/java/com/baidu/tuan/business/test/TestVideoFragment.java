/*
 * Test page that inflates a layout holding a NuomiVideoView and points it at a fixed sample video
 * URL as soon as the content view is created. The player is released in onStop.
 */
package com.baidu.tuan.business.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.video.widget.NuomiVideoView;
import com.nuomi.merchant.R;

public class TestVideoFragment extends BUFragment {
    private NuomiVideoView videoView;

    @Override
    protected String getPageTag() {
        // This test page reports null for both its page tag and its page name.
        return null;
    }

    @Override
    protected String getPageName() {
        return null;
    }

    private View rootView;

    private void bindVideoView() {
        videoView = (NuomiVideoView) rootView.findViewById(R.id.bd_videoView);
    }

    private void playTestVideo() {
        videoView.setVideoPath("http://video.example/test/sample.mp4");
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.test_video_detail_fragment, container, false);
        // The view must be bound before playTestVideo runs, since that method uses videoView.
        bindVideoView();
        playTestVideo();
        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
        // videoView is only set in createContentView, so this call needs the content view to have
        // been created first.
        videoView.release();
    }
}
