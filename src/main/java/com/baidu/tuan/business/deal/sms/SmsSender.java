/*
 * Requests an SMS code for a contract phone through the bmapi dispatcher, acting as the callback
 * of its own request. send drops any pending request first, so at most one is in flight. Success
 * only clears the request field, while an error also resets the page's get-code button.
 */
package com.baidu.tuan.business.deal.sms;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.deal.DealCallIds;
import com.baidu.tuan.business.deal.DealSMSVerifyFragment;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiService;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server to send an SMS code to the deal's contract phone. If sending fails, the page
 * lets the user ask again at once.
 */
public class SmsSender extends BaseResponseCallback<BaseResponse2> {

    private final MapiService mapiService;
    private final DealSMSVerifyFragment fragment;
    /**
     * The request in flight, or null; release aborts it and both callbacks clear it.
     */
    private MapiRequest request;

    public SmsSender(MapiService mapiService, DealSMSVerifyFragment fragment) {
        this.mapiService = mapiService;
        this.fragment = fragment;
    }

    public void send(String phone) {
        // Aborting first means tapping again replaces an earlier request instead of running two at
        // once.
        release();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", BUApplication.getPreference().getLoginUserId());
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        params.put("callId", DealCallIds.SEND_SMS);
        params.put("bmv", "1.0.0");
        // The phone is put in as passed; no check is made here.
        params.put("contractPhone", phone);
        request = MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(false) + "/bmapi/dist",
                BaseResponse2.class, params);
        mapiService.exec(request, this);
    }

    public void release() {
        if (request != null) {
            mapiService.abort(request, this, true);
        }
        request = null;
    }

    @Override
    public void onSuccess(MapiRequest mapiRequest, MapiResponse mapiResponse, BaseResponse2 result) {
        // Success does not touch the page; only the error path resets the button.
        request = null;
    }

    @Override
    public void onError(MapiRequest mapiRequest, MapiResponse mapiResponse, String message) {
        super.onError(mapiRequest, mapiResponse, message);
        request = null;
        fragment.resetGetCodeButton();
    }
}
