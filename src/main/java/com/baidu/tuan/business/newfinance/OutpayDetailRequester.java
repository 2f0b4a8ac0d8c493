/*
 * Loads the detail of one outpay task for a fragment and passes the result to a DetailListener.
 * The fragment supplies the MapiService and guards each call: with a null fragment, requestDetail
 * and cancelRequest make no network calls. Only one detail request is tracked, and a new one
 * aborts the old. DetailCallback handles the loading indicator and the delivery.
 */
package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.newfinance.settlement.PayDetailResponse;
import com.baidu.tuan.business.newfinance.settlement.PayDetailResponse.PayDetailData;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

public class OutpayDetailRequester {
    /**
     * Package-private so DetailCallback can reach the fragment and listener.
     */
    BUFragment fragment;
    MapiRequest request;
    BaseResponseCallback<PayDetailResponse> callback;
    DetailListener listener;

    public interface DetailListener {
        void onDetailLoaded(PayDetailData payDetailData);
    }

    public OutpayDetailRequester(BUFragment bUFragment, DetailListener detailListener) {
        this.fragment = bUFragment;
        this.listener = detailListener;
    }

    public void cancelRequest() {
        if (!(this.request == null || this.fragment == null)) {
            this.fragment.getMapiService().abort(this.request, this.callback, true);
        }
        // Cleared even without a fragment, so the next requestDetail starts without aborting.
        this.request = null;
    }

    public void requestDetail(long taskId) {
        if (this.fragment != null) {
            if (this.callback == null) {
                // Created before the abort below, so abort gets the same callback object that exec
                // was given for the earlier request.
                this.callback = new DetailCallback(this);
            }
            if (this.request != null) {
                this.fragment.getMapiService().abort(this.request, this.callback, true);
            }
            String apiUrl = ApiUrlProvider.getInstance().getApiUrl(true);
            Map hashMap = new HashMap();
            hashMap.put("ticket", BUApplication.getPreference().getLoginTicket());
            // taskId is sent boxed as a Long, not converted to a string.
            hashMap.put("taskId", Long.valueOf(taskId));
            this.request = MapiRequestFactory.create(apiUrl + "/fin/mobile/flowOutPay/outPayDetail",
                    PayDetailResponse.class, hashMap);
            this.fragment.getMapiService().exec(this.request, this.callback);
        }
    }
}
