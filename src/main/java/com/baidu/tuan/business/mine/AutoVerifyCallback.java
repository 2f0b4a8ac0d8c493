/*
 * Response callback for the automatic verification query of AutoVerifySwitchFragment: a cancelable
 * loading indicator shows from the start of the request and is dismissed on either outcome, before
 * the types are rendered or the error message is shown.
 */
package com.baidu.tuan.business.mine;

import com.baidu.tuan.business.mine.model.AutoVerifyResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

/**
 * Renders the verification types of the query, or shows the error dialog.
 */
class AutoVerifyCallback extends BaseResponseCallback<AutoVerifyResponse> {
    final AutoVerifySwitchFragment fragment;

    AutoVerifyCallback(AutoVerifySwitchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestStart(MapiRequest request) {
        super.onRequestStart(request);
        fragment.showCancelableLoading(false, null);
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, AutoVerifyResponse result) {
        fragment.dismissLoading();
        // A successful response may lack res; renderTypes then receives null instead of an array,
        // so it has to accept null.
        fragment.renderTypes(result.res == null ? null : result.res.data);
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String message) {
        fragment.dismissLoading();
        fragment.showErrorDialog(message);
    }
}
