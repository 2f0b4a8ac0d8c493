/*
 * Builds each page request for the balance detail list when PullToRefreshLoader asks for one. The
 * task comes from the fragment's taskId at that moment, and the loader's page number and page size
 * are sent as strings with the login ticket.
 */
package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.newfinance.settlement.PayTaskListResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

class OutpayDetailPageRequest extends PullToRefreshLoader.DataLoaderListener {
    final FinanceOutpayBalanceDetailFragment fragment;

    OutpayDetailPageRequest(FinanceOutpayBalanceDetailFragment financeOutpayBalanceDetailFragment) {
        this.fragment = financeOutpayBalanceDetailFragment;
    }

    @Override
    public MapiRequest createRequest(int page, int pageSize) {
        String apiUrl = ApiUrlProvider.getInstance().getApiUrl(true);
        Map hashMap = new HashMap();
        hashMap.put("ticket", BUApplication.getPreference().getLoginTicket());
        hashMap.put("taskId", this.fragment.taskId);
        // For page 2 with pageSize 20, the parameters are curPage "2" and pageSize "20".
        hashMap.put("curPage", String.valueOf(page));
        hashMap.put("pageSize", String.valueOf(pageSize));
        return MapiRequestFactory.create(apiUrl + "/fin/mobile/flowOutPay/preSurplusMoneyInfo",
                PayTaskListResponse.class, hashMap);
    }
}
