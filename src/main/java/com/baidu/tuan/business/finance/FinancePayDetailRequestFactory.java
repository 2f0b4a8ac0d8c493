/*
 * Builds the payment record request for the detail page from the login user, the ticket, and the
 * task id, auto pay type and pay status held by the fragment.
 */
package com.baidu.tuan.business.finance;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.finance.model.PayInfoResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

class FinancePayDetailRequestFactory extends PullToRefreshLoader.DataLoaderListener {
    final FinancePayDetailFragment fragment;

    FinancePayDetailRequestFactory(FinancePayDetailFragment financePayDetailFragment) {
        this.fragment = financePayDetailFragment;
    }

    @Override
    public MapiRequest createRequest(int page, int pageSize) {
        // page and pageSize are not sent: the record is fetched whole, which matches the data
        // source that reports no next page.
        String apiUrl = ApiUrlProvider.getInstance().getApiUrl(true);
        Map hashMap = new HashMap();
        hashMap.put("userId", BUApplication.getPreference().getLoginUserId());
        hashMap.put("ticket", BUApplication.getPreference().getLoginTicket());
        hashMap.put("taskId", this.fragment.taskId);
        hashMap.put("autoPayType", this.fragment.autoPayType);
        hashMap.put("payStatus", this.fragment.payStatus);
        return MapiRequestFactory.create(apiUrl + "/fin/mobile/payment/showPaymentRecord", PayInfoResponse.class, hashMap);
    }
}
