/*
 * Receives the network result of a detail request and passes it to the presenter's listener. A
 * usable body goes to onSuccess. A body missing res, merchant or title, or a request error, goes
 * to onError with a message. Both paths first clear the presenter's request so it no longer counts
 * as pending. Nothing more happens once the presenter has no fragment.
 */
package com.baidu.tuan.business.video.detail.presenter;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.video.detail.response.VideoDetailResponse;
import com.baidu.tuan.net.callback.BaseCallback;
import com.baidu.tuan.net.request.Request2;
import com.baidu.tuan.net.response.RequestResult;
import com.nuomi.merchant.R;

class VideoDetailLoadCallback extends BaseCallback<VideoDetailResponse> {

    final VideoDetailPresenter presenter;

    VideoDetailLoadCallback(VideoDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Request2 request, RequestResult requestResult, VideoDetailResponse videoDetailResponse) {
        presenter.request = null;
        if (presenter.fragment != null) {
            // The loading indicator is dismissed on the success path before the body is checked.
            presenter.fragment.dismissLoading();
            // A response counts as usable only when it has res, a merchant and a non-empty title;
            // anything else is reported with the generic server-error tip, which the fragment
            // shows with a retry button.
            if (videoDetailResponse.res != null && videoDetailResponse.res.merchant != null &&
                    !CommonUtils.isEmpty(videoDetailResponse.res.title) && presenter.listener != null) {
                presenter.listener.onSuccess(videoDetailResponse);
            } else {
                presenter.listener.onError(requestResult, BUApplication.getInstance2().getString(R.string.net_server_error_tip));
            }
        }

    }

    @Override
    public void showError(Request2 request, RequestResult requestResult, String message) {
        presenter.request = null;
        if (presenter.fragment != null) {
            if (presenter.listener != null)
                presenter.listener.onError(requestResult, message);
        }
    }
}
