/*
 * Handles the result of a comment request sent by the fragment. Success and failure both clear the
 * fragment's pendingRequest, and a failure also shows the error message as a toast.
 */
package com.baidu.tuan.business.newcomment;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

class CommentRequestCallback extends BaseResponseCallback<BaseResponse2> {
    final CommentCustomerFragment fragment;

    CommentRequestCallback(CommentCustomerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * pendingRequest is cleared on both paths, so a later request is never blocked by one that has
     * finished.
     */
    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, BaseResponse2 result) {
        this.fragment.pendingRequest = null;
    }

    @Override
    public void onError(MapiRequest request, MapiResponse res, String msg) {
        this.fragment.pendingRequest = null;
        // The toast uses the fragment's activity, so the message depends on the fragment still
        // being attached.
        ToastUtils.showCenterToastContext(this.fragment.getActivity(), msg);
    }
}
