/*
 * Builds the request that fetches one task's payment record for the pay detail page. It is keyed
 * by the logged-in user, the ticket, the task id and the pay status.
 */
package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.finance.model.PayInfoResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

class PayDetailPageLoader extends PullToRefreshLoader.DataLoaderListener{

    final FinancePayDetailFragment fragment;

    PayDetailPageLoader(FinancePayDetailFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public MapiRequest createRequest(int curPage, int pageSize) {
        String url = ApiUrlProvider.getInstance().getApiUrl(true);
        Map<String, Object> map = new HashMap();
        map.put("userId", BUApplication.getPreference().getLoginUserId());
        map.put("ticket", BUApplication.getPreference().getLoginTicket());
        map.put("taskId", fragment.taskId);
        map.put("payStatus", fragment.payStatus);
        return MapiRequestFactory.create(url + "/fin/mobile/payment/showPaymentRecord", PayInfoResponse.class, map);
    }
}
