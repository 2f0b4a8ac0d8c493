/*
 * Drives the UI of the coupon consumption notify request. When the request starts it shows a
 * cancelable loading dialog. On success it dismisses the dialog, shows the verify-success toast
 * and calls the helper's listener. On error it lets the base callback handle the error message,
 * then dismisses the dialog. The helper is reached through its package-private fragment and
 * listener fields.
 */
package com.baidu.tuan.business.history;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

class CouponNotifyCallback extends BaseResponseCallback<BaseResponse2> {
	
	final CertificateActionHelper helper;
	
	CouponNotifyCallback(CertificateActionHelper hp) {
		helper = hp;
	}

    @Override
    public void onRequestStart(MapiRequest request) {
        super.onRequestStart(request);
        // A null fragment means no dialog, cancel hook or toast.
        if (helper.fragment != null) {
            // Cancelling this dialog makes CouponNotifyCancelListener call the helper's
            // cancelNotify.
            helper.fragment.showCancelableLoading(false, new CouponNotifyCancelListener(this));
        }
    }
    
    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, BaseResponse2 result) {
        if (helper.fragment != null) {
            helper.fragment.dismissLoading();
            ToastUtils.showCenterToastText(helper.fragment.getString(R.string.history_verify_succ_tip));
        }
        // The listener is called even when the fragment is null.
        if (helper.listener != null) {
            helper.listener.onVerifySucceeded();
        }
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String errMsg) {
        super.onError(request, response, errMsg);
        if (helper.fragment != null) {
            helper.fragment.dismissLoading();
        }
    }

}
