/*
 * Network callback for the POI image request: a successful reply is handed to the listener's
 * onImgLoaded with the parsed MerchantResponse, and any error calls onImgError without the
 * message.
 */
package com.baidu.tuan.business.video.publish;

import com.baidu.tuan.business.video.publish.model.MerchantResponse;
import com.baidu.tuan.net.callback.BaseCallback;
import com.baidu.tuan.net.request.Request2;
import com.baidu.tuan.net.response.RequestResult;

class PoiImgCallback extends BaseCallback<MerchantResponse> {

    final VideoPublishPresenter.PoiImgListener listener;
    final VideoPublishPresenter presenter;

    PoiImgCallback(VideoPublishPresenter presenter, VideoPublishPresenter.PoiImgListener listener) {
        this.presenter = presenter;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Request2 request2, RequestResult requestResult, MerchantResponse merchantResponse) {
        // A null listener is allowed; the reply is then dropped without effect.
        if (null != listener) {
            listener.onImgLoaded(merchantResponse);
        }
    }

    @Override
    public void showError(Request2 request2, RequestResult requestResult, String s) {
        if (null != listener) {
            listener.onImgError();
        }
    }
}
