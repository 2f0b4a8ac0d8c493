/*
 * A response callback whose success and error handlers both do nothing, for requests whose outcome
 * is ignored, such as the reports sent by CallInfoReporter.
 */
package com.baidu.tuan.business.common.util;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

final class NoopCallback extends BaseResponseCallback<BaseResponse2> {
    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, BaseResponse2 result) {
        // do nothing
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String errorMessage) {
        //do nothing
    }
}
