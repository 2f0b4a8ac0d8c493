/*
 * Records whether the AI small-flow check hit for this user, based on the response's result value;
 * a null res or an error leaves the stored flag unchanged.
 */
package com.baidu.tuan.business.login;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.newhome.model.CardResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

class SmallFlowCallback extends BaseResponseCallback<CardResponse> {

    final LoginRequestManager manager;

    SmallFlowCallback(LoginRequestManager loginManager) {
        manager = loginManager;
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, CardResponse result) {
        if (result.res != null) {
            // isHit decides from res.result, and the outcome is written to preferences as the hit
            // flag.
            boolean hit = result.isHit(result.res.result);
            BUApplication.getPreference().setHitSmallFlowAi(hit);
        }
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String errMsg) {
    }

}
