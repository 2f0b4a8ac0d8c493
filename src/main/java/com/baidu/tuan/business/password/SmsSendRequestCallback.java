/*
 * Handles the SMS-send request started by PasswordFragment.requestSmsCode. While the request runs,
 * the tip shows a sending message. On success, a 60-second resend countdown starts and the tip
 * names the phone the code went to. On error, the raw body is parsed again, and the tip shows the
 * phone when the body carries one, or a generic error otherwise.
 */
package com.baidu.tuan.business.password;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.password.model.PhoneVerifyResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

class SmsSendRequestCallback extends BaseResponseCallback<PhoneVerifyResponse> {
    final PasswordFragment fragment;

    SmsSendRequestCallback(PasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestStart(MapiRequest request) {
        super.onRequestStart(request);
        fragment.smsTip.setText(fragment.getString(R.string.password_tip_sms_sending));
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, PhoneVerifyResponse result) {
        // Created once with 60,000 ms and a 100 ms tick, then reused. start() restarts it on each
        // later success.
        if (fragment.smsCountDownTimer == null) {
            fragment.smsCountDownTimer = fragment.new SmsCountDownTimer(60000, 100);
        }
        fragment.smsCountDownTimer.start();
        // Cleared so a later cancelSmsRequest does not try to abort a finished request.
        fragment.smsRequest = null;

        // An empty phone is shown as "" so the formatted tip never prints null.
        if (result != null && result.res != null) {
            fragment.smsTip.setText(fragment.getString(R.string.password_tip_sms_send_ok1,
                    CommonUtils.isEmpty(result.res.phone) ? "" : result.res.phone));
        }
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String errMsg) {
        super.onError(request, response, errMsg);
        // The error body can still contain the phone, and then the same "sent" tip is shown. The
        // countdown is not started on this path.
        if (response != null && response.getRawData() != null) {
            PhoneVerifyResponse result = CommonUtils.fromJsonWithExclusion(PhoneVerifyResponse.class, new String(response.getRawData()), true);
            if (result != null && result.res != null) {
                fragment.smsTip.setText(fragment.getString(R.string.password_tip_sms_send_ok1,
                        CommonUtils.isEmpty(result.res.phone) ? "" : result.res.phone));
            } else {
                // Used when the body is missing or has no res, with an empty argument for the
                // message.
                fragment.smsTip.setText(fragment.getString(R.string.password_tip_sms_send_error1, ""));
            }
        } else {
            fragment.smsTip.setText(fragment.getString(R.string.password_tip_sms_send_error1, ""));
        }
        fragment.smsRequest = null;
    }
}
