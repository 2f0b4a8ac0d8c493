/*
 * Callback for the request held in fragment.updateRequest. It shows a cancelable loading dialog
 * while the request is pending. On success it clears the request and calls fetchMerchantInfo, so
 * the screen is reloaded from the server. On error it only clears the request and the loading
 * dialog.
 */
package com.baidu.tuan.business.mine;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.net.callback.BaseCallback;
import com.baidu.tuan.net.request.Request2;
import com.baidu.tuan.net.response.RequestResult;

class FreepayRetryCallback extends BaseCallback<BaseResponse2> {
    final FreepayNoticeFragment noticeFragment;

    FreepayRetryCallback(FreepayNoticeFragment fragment) {
        noticeFragment = fragment;
    }

    @Override
    public void onRequestStart(Request2 request) {
        super.onRequestStart(request);
        noticeFragment.showCancelableLoading(true, new FreepayRetryCancelListener(this));
    }

    @Override
    public void onSuccess(Request2 request, RequestResult requestResult, BaseResponse2 baseResponse2) {
        noticeFragment.updateRequest = null;
        noticeFragment.dismissLoading();
        noticeFragment.fetchMerchantInfo();
    }

    @Override
    public void showError(Request2 request, RequestResult requestResult, String errMsg) {
        super.showError(request, requestResult, errMsg);
        noticeFragment.updateRequest = null;
        noticeFragment.dismissLoading();
    }
}
