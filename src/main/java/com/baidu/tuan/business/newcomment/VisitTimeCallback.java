/*
 * Clears the customer fragment's pendingRequest once the visit-time request ends, whatever its
 * outcome, so the fragment holds no reference to a finished request.
 */
package com.baidu.tuan.business.newcomment;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

/**
 * Ends the visit-time update. It runs in the background, so a failure shows nothing.
 */
class VisitTimeCallback extends BaseResponseCallback<BaseResponse2> {
    final CommentCustomerFragment fragment;

    VisitTimeCallback(CommentCustomerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, BaseResponse2 result) {
        // The reply body is not read; only the end of the request matters here.
        fragment.pendingRequest = null;
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String message) {
        // Cleared just as on success, so a failed update leaves no stale request behind.
        fragment.pendingRequest = null;
    }
}
