/*
 * Takes the phone verify fragment through the SMS token request. A cancelable loading dialog is
 * shown at start and dismissed on every success or error. In bind mode a token feeds the
 * bind-phone step; otherwise it is returned as the page result. An error shows the fragment's
 * error dialog.
 */
package com.baidu.tuan.business.security;

import com.baidu.tuan.business.login.model.SmsTokenResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

class PhoneVerifyRequestCallback extends
        BaseResponseCallback<SmsTokenResponse> {

    final PhoneVerifyFragment fragment;

    PhoneVerifyRequestCallback(PhoneVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestStart(MapiRequest request) {
        super.onRequestStart(request);

        // Cancelling this loading dialog calls fragment.cancelVerifyRequest through
        // VerifyRequestCancelListener.
        fragment.showCancelableLoading(false,
                new VerifyRequestCancelListener(this));
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response,
                          SmsTokenResponse result) {
        fragment.dismissLoading();

        // If res is null, nothing follows the dismissal: the page stays open and no result is set.
        if (result.res != null) {
            // 绑定手机模式下需要再请求一个绑定手机接口
            if (fragment.bindPhoneMode) {
                // The token is stored on the fragment before requestBindPhone starts the second
                // request.
                fragment.smsToken = result.res.smsToken;
                fragment.requestBindPhone();
            } else {
                // 返回结果
                fragment.finishWithResult(result.res.smsToken);

                // Runs after finishWithResult, so the result is already set when the page closes.
                fragment.closePage();
            }
        }
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String error) {
        fragment.dismissLoading();

        fragment.showErrorDialog(error, false);
    }

}
