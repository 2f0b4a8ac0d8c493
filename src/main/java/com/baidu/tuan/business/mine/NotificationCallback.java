/*
 * Handles the fragment's commentSetupRequest: while the request runs, a cancelable loading dialog
 * is shown. On success or error alike, it clears the stored request, dismisses the loading and
 * calls loadUserSetup.
 */
package com.baidu.tuan.business.mine;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.net.callback.BaseCallback;
import com.baidu.tuan.net.request.Request2;
import com.baidu.tuan.net.response.RequestResult;

class NotificationCallback extends BaseCallback<BaseResponse2> {
    final NotificationSettingFragment fragment;

    NotificationCallback(NotificationSettingFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void onRequestStart(Request2 mapiRequest) {
        super.onRequestStart(mapiRequest);
        this.fragment.showCancelableLoading(true, new NotificationCancelListener(this));
    }

    @Override
    public void onSuccess(Request2 request, RequestResult resultType, BaseResponse2 response) {
        // The request is cleared before reloading, so the stored reference only ever tracks the
        // request that is still running.
        this.fragment.commentSetupRequest = null;
        this.fragment.dismissLoading();
        this.fragment.loadUserSetup();
    }

    @Override
    public void showError(Request2 mapiRequest, RequestResult request2Result, String commonError) {
        // The base error handling runs first; then, besides the reload on failure, the error text
        // is shown as a centred toast.
        super.showError(mapiRequest, request2Result, commonError);
        this.fragment.commentSetupRequest = null;
        this.fragment.dismissLoading();
        this.fragment.loadUserSetup();
        ToastUtils.showCenterToastContext(this.fragment.getActivity(), commonError);
    }
}
