/*
 * Builds the flow list request for each page the loader asks for. The login user and ticket, the
 * paging values and every filter in the fragment's filterParams go into one parameter map, which
 * is sent to the flow list endpoint as a PayDetailResponse request.
 */
package com.baidu.tuan.business.finance;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.finance.model.PayDetailResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

class FinanceFlowListRequestFactory extends PullToRefreshLoader.DataLoaderListener {
    final FinanceFlowFragment fragment;

    FinanceFlowListRequestFactory(FinanceFlowFragment financeFlowFragment) {
        this.fragment = financeFlowFragment;
    }

    @Override
    public MapiRequest createRequest(int page, int pageSize) {
        StringBuilder stringBuilder = new StringBuilder();
        // The flow list path is appended to the base API address.
        stringBuilder.append(ApiUrlProvider.getInstance().getApiUrl(true)).append("/fin/mobile/flowCheck/flowList");
        Map hashMap = new HashMap();
        hashMap.put("userId", BUApplication.getPreference().getLoginUserId());
        hashMap.put("ticket", BUApplication.getPreference().getLoginTicket());
        // page is the page number and pageSize the page size, as supplied by the loader.
        hashMap.put("curPage", page);
        // loading the first page also refreshes the summary
        if (page == this.fragment.recordItemListener.getStartPage()) {
            this.fragment.requestSummary();
        }
        hashMap.put("pageSize", pageSize);
        // Filter values are read when the request is built. So a filter change followed by a
        // reload is reflected in the next page requested.
        hashMap.put("dealType", this.fragment.filterParams.getDealType());
        // A dealId of 0 means all deals of the selected type.
        hashMap.put("dealId", this.fragment.filterParams.getDealId());
        // The dates are the yyyy-MM-dd strings that the date picker confirm handler stores.
        hashMap.put("startDate", this.fragment.filterParams.getStartDate());
        hashMap.put("endDate", this.fragment.filterParams.getEndDate());
        // moneyType is the flow direction id picked in the direction popup.
        hashMap.put("moneyType", this.fragment.filterParams.getMoneyType());
        return MapiRequestFactory.create(stringBuilder.toString(), PayDetailResponse.class, hashMap);
    }
}
