/*
 * Adapts location manager events into one success response on the hybrid callback. A new fix is
 * sent as is. On an error it falls back to the last stored location, so the page always gets
 * success, with hasLocation false only when nothing is stored.
 */
package com.baidu.tuan.business.comp.bridge;

import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.LocationManager;

/**
 * 处理定位的成功与失败回调，并封装返回的结果
 */

class LocationCallback implements LocationManager.LocationListener2 {

    final LocationAction action;

    final BaseAction.AsyncCallback callback;

    LocationCallback(LocationAction action, BaseAction.AsyncCallback callback) {
        this.action = action;
        this.callback = callback;
    }

    @Override
    public void onLocationError(LocationManager.LocationException locationException) {
        // The exception details are not forwarded; the page only sees the stored location.
        LocationManager.LocationInfo lastLocation = BUApplication.getPreference().getNuomiLocation();
        callback.callback(NativeResponse.success(action.getLocationJson(lastLocation)));
    }

    /**
     * onLocating and onLocationStop send nothing; only onLocationSuccess and onLocationError
     * answer the page.
     */
    @Override
    public void onLocating() {
    }

    @Override
    public void onLocationSuccess(LocationManager.LocationInfo locationInfo) {
        callback.callback(NativeResponse.success(action.getLocationJson(locationInfo)));
    }

    @Override
    public void onLocationStop() {
    }
}
