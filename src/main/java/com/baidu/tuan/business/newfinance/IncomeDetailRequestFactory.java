/*
 * Builds each page request for the settlement detail list from the fragment's deal, firm, creation
 * time and selected detail type. Paging uses an endTime cursor held in the fragment's pageOffset,
 * which IncomeDetailDataConverter sets from each response. For example, the first page sends
 * endTime 0; if that response returns endTime X, the next page sends X.
 */
package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.newfinance.settlement.SettlementDetailResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

class IncomeDetailRequestFactory extends PullToRefreshLoader.DataLoaderListener {
    final FinanceIncomeDetailFragment fragment;

    IncomeDetailRequestFactory(FinanceIncomeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public MapiRequest createRequest(int index, int itemsPerPage) {
        String url = new StringBuilder().append(ApiUrlProvider.getInstance().getApiUrl(true)).append("/fin/mobile/flowIncome/detailNewList").toString();
        Map<String, Object> params = new HashMap();
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        // Page index and size are sent as strings here.
        params.put("curPage", String.valueOf(index));
        params.put("pageSize", String.valueOf(itemsPerPage));
        // the first page starts without an end-time cursor
        if (index == getStartPage()) {
            // Resetting on the start page stops a refresh from reusing the cursor left by an
            // earlier load.
            this.fragment.pageOffset = 0;
        }
        params.put("endTime", String.valueOf(this.fragment.pageOffset));
        params.put("dealId", this.fragment.dealId);
        params.put("firmId", String.valueOf(this.fragment.firmId));
        params.put("createTime", this.fragment.createTime);
        params.put("detailType", this.fragment.selectedType);
        return MapiRequestFactory.create(url, SettlementDetailResponse.class, params);
    }
}
