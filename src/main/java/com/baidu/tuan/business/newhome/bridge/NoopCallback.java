/*
 * A response callback whose success and error handlers do nothing. CompManager2 creates one per
 * click report, because the reply to those reports is not used.
 */
package com.baidu.tuan.business.newhome.bridge;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

final class NoopCallback extends BaseResponseCallback<BaseResponse2> {

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, BaseResponse2 result) {

    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String info) {
    }
}
