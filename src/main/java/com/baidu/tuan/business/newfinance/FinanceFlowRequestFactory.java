/*
 * Builds each page request for the income flow list from the fragment's current query parameters.
 * On the first page it also triggers a reload of the income summary, so a refresh updates both.
 */
package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.newfinance.settlement.IncomeDetailResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

class FinanceFlowRequestFactory extends PullToRefreshLoader.DataLoaderListener {
    final FinanceIncomeFragment fragment;

    FinanceFlowRequestFactory(FinanceIncomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public MapiRequest createRequest(int index, int itemsPerPage) {
        // reload the summary together with the first page
        if (index == this.fragment.loaderListener.getStartPage()) {
            this.fragment.loadSummary();
        }
        String url = new StringBuilder().append(ApiUrlProvider.getInstance().getApiUrl(true)).append("/fin/mobile/flowIncome/flowNewList").toString();
        Map<String, Object> params = new HashMap();
        // The login id and ticket are read fresh for each request, so a new login applies from the
        // next page.
        params.put("userId", BUApplication.getPreference().getLoginUserId());
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        params.put("curPage", index);
        params.put("pageSize", itemsPerPage);
        // Filter values are read when the request is built, so a change to queryParams applies to
        // the next page requested.
        params.put("dealType", this.fragment.queryParams.getDealType());
        // A dealId of 0 means no deal is chosen: all deals of the type.
        params.put("dealId", this.fragment.queryParams.getDealId());
        params.put("startTime", this.fragment.queryParams.getStartTime());
        params.put("endTime", this.fragment.queryParams.getEndTime());
        params.put("firmId", this.fragment.queryParams.getFirmId());
        return MapiRequestFactory.create(url, IncomeDetailResponse.class, params);
    }
}
