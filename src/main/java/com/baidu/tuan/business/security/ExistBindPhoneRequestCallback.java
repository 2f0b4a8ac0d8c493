/*
 * Passes the outcome of the exist-bind-phone request to the requester's listener. The listener is
 * read from ExistBindPhoneRequester.callback at the moment each event arrives, so a setCallback
 * call made during a request still takes effect. Each method checks that listener for null,
 * because one may never have been set.
 */
package com.baidu.tuan.business.security;

import com.baidu.tuan.business.security.model.ExistBindPhoneResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

class ExistBindPhoneRequestCallback extends
        BaseResponseCallback<ExistBindPhoneResponse> {

    final ExistBindPhoneRequester owner;

    ExistBindPhoneRequestCallback(ExistBindPhoneRequester owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestStart(MapiRequest request) {
        super.onRequestStart(request);

        if (owner.callback != null) {
            owner.callback.onRequestFailed();
        }
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response,
            ExistBindPhoneResponse result) {

        // A success whose res is null is dropped, and the listener is not told.
        if (result.res != null && owner.callback != null) {
            owner.callback.onBindResult(result.res);
        }
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response,
            String errMsg) {
        if (owner.callback != null) {
            owner.callback.onErrorMessage(errMsg);
        }
    }

}
