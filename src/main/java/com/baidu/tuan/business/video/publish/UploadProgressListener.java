/*
 * Passes the upload session's events to the presenter. A cancel becomes a failure, progress is
 * rescaled into the overall bar, and success stores the media id and then starts publishing.
 */
package com.baidu.tuan.business.video.publish;

import com.baidubce.services.vod.model.GetMediaResourceResponse;
import com.baidu.tuan.businesscore.util.LogUtil2;

class UploadProgressListener implements VideoUploadSession.UploadListener {

    final VideoPublishPresenter publisher;

    UploadProgressListener(VideoPublishPresenter mainPublisher) {
        publisher = mainPublisher;
    }

    @Override
    public void onCancel() {
        LogUtil2.log("VideoPublish", "upload failed");
        if (publisher.view != null) {
            publisher.view.onFailure("");
        }
    }

    @Override
    public void onProgress(int progress) {
        LogUtil2.log("VideoPublish", "upload process: " + progress);
        if (publisher.view != null) {
            // The upload fills 10 to 95 percent, after the credential step's 10 and before
            // publishing's 100. For example, 50 becomes 52.
            publisher.view.onProgress((int) (10F + (progress / 100F * 85F)));
        }
    }

    @Override
    public void onSuccess(GetMediaResourceResponse response) {
        if (response == null) {
            return;
        }
        LogUtil2.log("VideoPublish", "upload success " + " id: " + response.getMediaId());
        publisher.videoInfo.mediaId = response.getMediaId();
        publisher.publishVideo();
    }

}
