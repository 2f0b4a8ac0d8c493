/*
 * Handles the fragment's phoneticsSetRequest: a cancelable loading dialog is shown while it runs.
 * On success or error alike, it clears the request, dismisses the loading and calls loadPhonetics,
 * so the stored setting is fetched again after either outcome.
 */
package com.baidu.tuan.business.mine;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.net.callback.BaseCallback;
import com.baidu.tuan.net.request.Request2;
import com.baidu.tuan.net.response.RequestResult;

class NotificationSwitchCallback extends BaseCallback<BaseResponse2> {
    final NotificationSettingFragment fragment;

    NotificationSwitchCallback(NotificationSettingFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void onRequestStart(Request2 request) {
        super.onRequestStart(request);
        this.fragment.showCancelableLoading(true, new NotificationSwitchCancelListener(this));
    }

    @Override
    public void onSuccess(Request2 request, RequestResult resultType, BaseResponse2 response) {
        this.fragment.phoneticsSetRequest = null;
        this.fragment.dismissLoading();
        this.fragment.loadPhonetics();
    }

    @Override
    public void showError(Request2 mapiRequest, RequestResult request2Result, String commonError) {
        // This error path does not call super.showError, so only the clearing and the reload
        // follow a failure.
        this.fragment.phoneticsSetRequest = null;
        this.fragment.dismissLoading();
        this.fragment.loadPhonetics();
    }
}
