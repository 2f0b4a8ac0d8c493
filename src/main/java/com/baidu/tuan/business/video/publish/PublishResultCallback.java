/*
 * The last step of publishing. It logs the outcome and tells the presenter's view either that
 * publishing finished at full progress or that it failed with the server's message. The view may
 * be gone, so both paths check it first.
 */
package com.baidu.tuan.business.video.publish;

import com.baidu.tuan.businesscore.util.LogUtil2;
import com.baidu.tuan.net.callback.BaseCallback;
import com.baidu.tuan.net.request.Request2;
import com.baidu.tuan.net.response.RequestResult;

class PublishResultCallback extends BaseCallback{

    final VideoPublishPresenter publisher;

    PublishResultCallback(VideoPublishPresenter mainPublisher) {
        publisher = mainPublisher;
    }

    @Override
    public void onSuccess(Request2 request, RequestResult result, Object content) {
        LogUtil2.log("VideoPublish", "publish success");
        if (publisher.view != null) {
            // Progress is pushed to 100 before onSuccess closes the view's flow.
            publisher.view.onProgress(100);
            publisher.view.onSuccess();
        }
    }


    @Override
    public void showError(Request2 request, RequestResult result, String errorMsg) {
        LogUtil2.log("VideoPublish", "publish failed: " + errorMsg);
        if (publisher.view != null) {
            // The view gets the error message as given, unlike credential and upload failures,
            // which report an empty message.
            publisher.view.onFailure(errorMsg);
        }
    }

}
