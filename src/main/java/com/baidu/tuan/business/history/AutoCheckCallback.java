/*
 * Shows a cancelable loading dialog when the auto-verify check request starts, and clears it when
 * the request finishes. On success it shows a centred success toast and tells the helper's
 * listener. On error it hands the message to the base callback first. The helper reference gives
 * access to the shared fragment, listener and cancel path.
 */
package com.baidu.tuan.business.history;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

class AutoCheckCallback extends BaseResponseCallback<BaseResponse2> {
	
	final CertificateActionHelper helper;
	
	AutoCheckCallback(CertificateActionHelper hp) {
		helper = hp;
	}

	@Override
    public void onRequestStart(MapiRequest request) {
        super.onRequestStart(request);
        // The fragment may be null, so the dialog, its cancel hook and any toast are skipped when
        // there is no host.
        if (helper.fragment != null) {
            // Cancelling this dialog reaches the helper's cancelVerify through the cancel
            // listener.
            helper.fragment.showCancelableLoading(false, new AutoCheckCancelListener(this));
        }
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, BaseResponse2 result) {
        if (helper.fragment != null) {
            helper.fragment.dismissLoading();
            ToastUtils.showCenterToastText(helper.fragment.getString(R.string.history_verify_succ_tip));
        }
        // The listener is notified whether or not a fragment exists.
        if (helper.listener != null) {
            helper.listener.onVerifySucceeded();
        }
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String errMsg) {
        // The base callback handles the error message before the dialog is dismissed.
        super.onError(request, response, errMsg);
        if (helper.fragment != null) {
            helper.fragment.dismissLoading();
        }
    }

}
