/*
 * Records the outcome of the HTTPS probe on MapiHttpsTester: success sets httpsEnabled, any error
 * clears it, and both drop the finished request. The response content is ignored.
 */
package com.baidu.tuan.business.common.util;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;

class HttpsTestCallback extends BaseResponseCallback<BaseResponse2> {

    final MapiHttpsTester owner;

    HttpsTestCallback(MapiHttpsTester owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(MapiRequest mapiRequest, MapiResponse mapiResponse,
            BaseResponse2 response) {
        owner.httpsEnabled = true;
        owner.request = null;
    }

    @Override
    public void onError(MapiRequest mapiRequest, MapiResponse mapiResponse, String message) {
        // An error of any kind turns HTTPS off until a later probe succeeds.
        owner.httpsEnabled = false;
        owner.request = null;
    }

}
