/*
 * Receives the presenter's load result for the detail fragment. On error it shows a tip view whose
 * retry button reloads the article. On success it clears the tip and binds the returned video
 * detail.
 */
package com.baidu.tuan.business.video.detail;

import com.baidu.tuan.business.video.detail.presenter.VideoDetailPresenter;
import com.baidu.tuan.business.video.detail.response.VideoDetailResponse;
import com.baidu.tuan.business.view.PageTipViews;
import com.baidu.tuan.net.response.RequestResult;

class DetailCallback implements VideoDetailPresenter.VideoDetailCallback {

    final VideoDetailFragment fragment;

    DetailCallback(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(RequestResult requestResult, String message) {
        fragment.showTipView(PageTipViews.createTipView(fragment.getActivity(), null, message, new RetryClickListener(this), null));
    }

    @Override
    public void onSuccess(VideoDetailResponse videoDetailResponse) {
        // A null response or a null res is ignored, so whatever the page already shows stays in
        // place.
        if (null != videoDetailResponse && null != videoDetailResponse.res) {
            fragment.showTipView(null);
            fragment.bindVideoDetail(videoDetailResponse.res);
        }
    }
}
