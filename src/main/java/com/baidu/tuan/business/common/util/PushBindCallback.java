/*
 * Receives the result of the push-binding request made by PushBindManager. Both outcomes clear the
 * owner's pending request and save the result as a push-binding flag in the app preferences.
 */
package com.baidu.tuan.business.common.util;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

class PushBindCallback extends BaseResponseCallback<BaseResponse2> {
    final PushBindManager owner;

    PushBindCallback(PushBindManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, BaseResponse2 result) {
        // Clearing the reference first means the next bindPush does not abort a request that has
        // already finished.
        owner.bindRequest = null;
        BUApplication.getPreference().setPushBindingSucc(true);

    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String message) {
        owner.bindRequest = null;
        BUApplication.getPreference().setPushBindingSucc(false);
    }
}
