/*
 * Callback for the device-info upload made by LoginRequestManager.loadDeviceInfo; both outcomes
 * are ignored.
 */
package com.baidu.tuan.business.login;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

class DeviceInfoCallback extends BaseResponseCallback<BaseResponse2> {

    final LoginRequestManager manager;

    DeviceInfoCallback(LoginRequestManager loginManager) {
        manager = loginManager;
    }

    /**
     * Success and error have empty bodies, so neither changes any state.
     */
    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, BaseResponse2 result) {}

    @Override
    public void onError(MapiRequest request, MapiResponse response, String errMsg) {}

}
