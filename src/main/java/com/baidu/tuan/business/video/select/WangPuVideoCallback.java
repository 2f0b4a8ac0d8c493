/*
 * Callback for the fragment's remote video request. It shows a cancelable loading dialog at the
 * start, and when the request ends it clears the fragment's pending request and hides the dialog.
 * Failure shows the load-failure panel with its refresh button. Success maps each response item to
 * a VideoItem and refills the fragment's shared list in place, showing the empty panel if nothing
 * came back.
 */
package com.baidu.tuan.business.video.select;

import android.view.View;

import com.baidu.tuan.business.video.select.result.WangPuVideoResponse;
import com.baidu.tuan.net.callback.BaseCallback;
import com.baidu.tuan.net.request.Request2;
import com.baidu.tuan.net.response.RequestResult;
import com.nuomi.merchant.R;

import java.util.ArrayList;

class WangPuVideoCallback extends BaseCallback<WangPuVideoResponse> {
    final VideoSelectFragment fragment;

    WangPuVideoCallback(VideoSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestStart(Request2 request) {
        super.onRequestStart(request);
        // Dismissing this dialog cancels the request through CancelRequestListener.
        fragment.showCancelableLoading(false, new CancelRequestListener(this));
    }

    @Override
    public void showError(Request2 request, RequestResult requestResult, String errorMsg) {
        // Cleared so a later loadWangPuVideos does not cancel a finished request.
        fragment.request = null;
        fragment.dismissLoading();
        fragment.loadFailLayout.setVisibility(View.VISIBLE);

    }


    @Override
    public void onSuccess(Request2 request, RequestResult requestResult, WangPuVideoResponse wangPuVideoResponse) {
        fragment.request = null;
        fragment.dismissLoading();

        // A null res leaves the current list and views unchanged.
        if(wangPuVideoResponse.res != null ){
            ArrayList<VideoItem> remoteVideos = new ArrayList<VideoItem>();
            for (WangPuVideoResponse.VideoItem item:wangPuVideoResponse.res){
                // Only the id, URLs, duration and source are copied; videoSize stays 0 and the
                // other fields keep their defaults.
                VideoItem video = new VideoItem();
                video.mediaId = item.mediaId;
                video.videoPath = item.mediaUrl;
                video.picUrl = item.picUrl;
                video.duration = item.duration;
                video.source =item.source;
                remoteVideos.add(video);
            }

            fragment.videos.clear();
            fragment.videos.addAll(remoteVideos);
            fragment.adapter.notifyDataSetChanged();
            if(fragment.videos.size()==0){
                fragment.emptyLayout.setVisibility(View.VISIBLE);
                fragment.emptyTipView.setText(fragment.getSafeResources().getString(R.string.wangpu_video_empty));
            }
        }
    }
}
