/*
 * Builds the request for a task's self-pay pickup records, sending the login ticket and the task
 * id.
 */
package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.newfinance.settlement.WithdrawRecordResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

class PickupDetailPageLoader extends PullToRefreshLoader.DataLoaderListener{
    final FinanceOutpayPickupDetailFragment fragment;

    PickupDetailPageLoader(FinanceOutpayPickupDetailFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public MapiRequest createRequest(int curPage, int pageSize) {
        String url = ApiUrlProvider.getInstance().getApiUrl(true);
        Map<String, Object> map = new HashMap();
        map.put("ticket", BUApplication.getPreference().getLoginTicket());
        map.put("taskId", fragment.taskId);
        // Page number and size are sent as strings here, unlike in IncomeDetailPageLoader.
        // PickupDetailDataSource still sets hasMore to false for every successful response.
        map.put("curPage", String.valueOf(curPage));
        map.put("pageSize", String.valueOf(pageSize));
        return MapiRequestFactory.create(url + "/fin/mobile/flowOutPay/selfPayInfo", WithdrawRecordResponse.class, map);
    }
}
