/*
 * The callback for the price status request. It shows a cancellable loading message when the
 * request starts. On success or error it hides that message and then hands the outcome to the
 * optional listener.
 */
package com.baidu.tuan.business.video.publish;

import com.baidu.tuan.business.video.publish.model.PriceStatusResponse;
import com.baidu.tuan.net.callback.BaseCallback;
import com.baidu.tuan.net.request.Request2;
import com.baidu.tuan.net.response.RequestResult;
import com.nuomi.merchant.R;

class PublishCallback extends BaseCallback<PriceStatusResponse> {

    final VideoPublishPresenter publisher;
    final VideoPublishPresenter.PoiPriceListener callback;

    PublishCallback(VideoPublishPresenter mainPublisher, VideoPublishPresenter.PoiPriceListener listener) {
        publisher = mainPublisher;
        callback = listener;
    }

    @Override
    public void onRequestStart(Request2 request) {
        super.onRequestStart(request);
        // The cancel listener lets the user abort the pending price request by cancelling this
        // loading dialog.
        publisher.fragment.showLoadingMessage(publisher.fragment.getString(R.string.common_loading), false, new LoadingCancelListener(this));
    }

    @Override
    public void onSuccess(Request2 request, RequestResult result, PriceStatusResponse content) {
        publisher.fragment.dismissLoading();
        if (callback != null) {
            // With a null listener the result is dropped once loading closes. The content is
            // passed on without a null check.
            callback.onSelected(content);
        }
    }

    @Override
    public void showError(Request2 request, RequestResult result, String errorMsg) {
        publisher.fragment.dismissLoading();
        if (callback != null) {
            callback.onPriceError();
        }
    }

}
