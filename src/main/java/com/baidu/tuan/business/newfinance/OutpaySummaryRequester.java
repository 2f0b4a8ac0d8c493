/*
 * Fetches the outpay summary for a time range, pay status and pay type, and hands the decoded data
 * to a SummaryListener through SummaryCallback. Without a fragment to provide the MapiService,
 * requestSummary does nothing. Starting a new summary aborts the tracked one, so only the latest
 * request is held; cancelRequest aborts it and forgets it.
 */
package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.newfinance.settlement.PayOutSummaryResponse;
import com.baidu.tuan.business.newfinance.settlement.PayOutSummaryResponse.PayOutSummaryData;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

public class OutpaySummaryRequester {
    /**
     * Package-private, unlike request and callback, because SummaryCallback reads fragment and
     * listener.
     */
    BUFragment fragment;
    private MapiRequest request;
    private BaseResponseCallback<PayOutSummaryResponse> callback;
    SummaryListener listener;

    public interface SummaryListener {
        void onSummaryLoaded(PayOutSummaryData summaryData);
    }

    public OutpaySummaryRequester(BUFragment bUFragment, SummaryListener summaryListener) {
        this.fragment = bUFragment;
        this.listener = summaryListener;
    }

    public void cancelRequest() {
        if (!(this.request == null || this.fragment == null)) {
            this.fragment.getMapiService().abort(this.request, this.callback, true);
        }
        // Cleared even when nothing was aborted, so a cancel always leaves no tracked request.
        this.request = null;
    }

    public void requestSummary(String startTime, String endTime, int payStatus, int payType) {
        if (this.fragment != null) {
            if (this.callback == null) {
                // Made once and reused, so the abort below passes the same callback that the
                // earlier exec received.
                this.callback = new SummaryCallback(this);
            }
            if (this.request != null) {
                this.fragment.getMapiService().abort(this.request, this.callback, true);
            }
            String apiUrl = ApiUrlProvider.getInstance().getApiUrl(true);
            Map hashMap = new HashMap();
            hashMap.put("ticket", BUApplication.getPreference().getLoginTicket());
            // startTime and endTime go out as given; payStatus and payType are sent boxed as
            // Integer.
            hashMap.put("startTime", startTime);
            hashMap.put("endTime", endTime);
            hashMap.put("payStatus", Integer.valueOf(payStatus));
            hashMap.put("payType", Integer.valueOf(payType));
            this.request = MapiRequestFactory.create(apiUrl + "/fin/mobile/flowOutPay/sumInfo",
                    PayOutSummaryResponse.class, hashMap);
            this.fragment.getMapiService().exec(this.request, this.callback);
        }
    }
}
