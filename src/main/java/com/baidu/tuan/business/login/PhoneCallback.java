/*
 * Handles the response to the bound-phone lookup. A non-empty phone is saved to preferences,
 * message 14 is sent and the listener is told true. Otherwise the listener is told false.
 */
package com.baidu.tuan.business.login;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.login.model.LoginInfoResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

class PhoneCallback extends BaseResponseCallback<LoginInfoResponse> {

    final LoginRequestManager manager;

    PhoneCallback(LoginRequestManager loginManager) {
        manager = loginManager;
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, LoginInfoResponse result) {

        manager.phoneRequest = null;
        // A null res or an empty phone counts as no phone, and the stored phone is not changed.
        if (result.res != null && !CommonUtils.isEmpty(result.res.phone)) {
            BUApplication.getPreference().setLoginPhone(result.res.phone);
            if (manager.handler != null) {
                manager.handler.sendEmptyMessage(14);
            }
            if (manager.phoneListener != null) {
                manager.phoneListener.onResult(true);
            }
        } else {
            if (manager.phoneListener != null) {
                manager.phoneListener.onResult(false);
            }
        }
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String errMsg) {
        // On error only the request reference is cleared; phoneListener is not called.
        manager.phoneRequest = null;
    }

}
