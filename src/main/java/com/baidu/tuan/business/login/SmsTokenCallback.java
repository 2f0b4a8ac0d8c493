/*
 * Receives the SMS verification reply for the account login manager. On start it shows a loading
 * state whose cancel calls cancelSmsVerify. On success with a non-empty SMS token, it stores the
 * token in the login params and passes them to dispatchLoginEvent. On error it dismisses loading
 * and posts the error text to the handler as message 16.
 */
package com.baidu.tuan.business.login;

import android.os.Message;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.login.model.SmsTokenResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

class SmsTokenCallback extends BaseResponseCallback<SmsTokenResponse> {

    final AccountLoginManager owner;

    SmsTokenCallback(final AccountLoginManager owner) {
        this.owner = owner;
    }

    @Override
    public void onStart(final MapiRequest mapiRequest) {
        super.onStart(mapiRequest);
        if (owner.fragment != null) {
            owner.fragment.showLoading(new SmsTokenCancelListener(this));
        }
    }

    @Override
    public void onSuccess(MapiRequest mapiRequest, MapiResponse mapiResponse,
                          SmsTokenResponse response) {
        // Cleared on both paths so the manager holds no SMS verify request in flight.
        owner.smsVerifyRequest = null;
        // A null res or an empty token ends here, with nothing dispatched.
        if (response.res != null) {
            if (!CommonUtils.isEmpty(response.res.smsToken)) {
                // Stored on the shared login params before dispatch, so the next step reads it
                // from there.
                owner.loginParams.smsToken = response.res.smsToken;
                owner.dispatchLoginEvent(owner.loginParams);
            }
        }
    }

    @Override
    public void onError(MapiRequest mapiRequest, MapiResponse mapiResponse, String errMsg) {
        owner.smsVerifyRequest = null;
        if (owner.fragment != null) {
            owner.fragment.dismissLoading();
        }
        if (null != owner.handler) {
            Message refreshMessage = owner.handler.obtainMessage();
            refreshMessage.obj = errMsg;
            refreshMessage.what = 16;
            owner.handler.sendMessage(refreshMessage);
        }
    }

}
