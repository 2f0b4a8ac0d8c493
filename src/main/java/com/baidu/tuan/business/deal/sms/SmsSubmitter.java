/*
 * Submits a deal operation together with its SMS code through the bmapi dispatcher, acting as the
 * callback of its own request. The caller supplies the callId and operation parameters; login,
 * version and list type are added here. On success loading is hidden and then the page's
 * onSubmitSuccess runs.
 */
package com.baidu.tuan.business.deal.sms;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.deal.DealSMSVerifyFragment;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiService;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Submits a deal operation with its SMS code through the bmapi dispatcher.
 */
public class SmsSubmitter extends BaseResponseCallback<BaseResponse2> {

    private final DealSMSVerifyFragment fragment;
    private final MapiService mapiService;
    /**
     * The list type, sent as dealType with every submit of this instance.
     */
    private final String type;
    private MapiRequest request;

    public SmsSubmitter(DealSMSVerifyFragment fragment, MapiService mapiService, String type) {
        this.fragment = fragment;
        this.mapiService = mapiService;
        this.type = type;
    }

    public void submit(String callId, Map<String, Object> operationParams) {
        release();
        // Copying the caller's map keeps the added fields out of it, and the fixed keys are put
        // after the copy, so they replace any same-named keys the caller passed, e.g. a callId in
        // operationParams loses to the callId argument.
        Map<String, Object> params = new HashMap<String, Object>(operationParams);
        params.put("userId", BUApplication.getPreference().getLoginUserId());
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        params.put("callId", callId);
        params.put("bmv", "1.0.0");
        params.put("dealType", type);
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
        request = null;
        fragment.dismissLoading();
        fragment.onSubmitSuccess();
    }

    @Override
    public void onError(MapiRequest mapiRequest, MapiResponse mapiResponse, String message) {
        super.onError(mapiRequest, mapiResponse, message);
        request = null;
        fragment.dismissLoading();
    }
}
