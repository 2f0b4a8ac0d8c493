package com.baidu.tuan.business.mission;

import com.baidu.tuan.business.mission.model.ProtocolResult;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

/**
 * Hands the protocol state to the sign-up that waits for it; a failure is shown as a toast.
 */
class ProtocolStateCallback extends BaseResponseCallback<ProtocolResult> {

    final ActivityResultHandler handler;

    ProtocolStateCallback(ActivityResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, ProtocolResult result) {
        handler.onProtocolState(result.res);
    }
}
