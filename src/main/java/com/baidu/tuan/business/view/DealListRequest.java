/*
 * Builds the paged request that fills the deal list of a DealListFilterView. Each page call sends
 * the logged-in user's id and ticket, the page number and the filter's chosen deal type to the
 * deal list endpoint, and asks for the reply to be parsed as a DealListResponse.
 */
package com.baidu.tuan.business.view;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.finance.model.DealListResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequestType;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

class DealListRequest extends PullToRefreshLoader.DataLoaderListener {
    final DealListFilterView filter;

    DealListRequest(DealListFilterView filter) {
        this.filter = filter;
    }

    @Override
    public MapiRequest createRequest(int currentPage, int pageSize) {
        final Map param = new HashMap();
        param.put("userId", BUApplication.getPreference().getLoginUserId());
        param.put("ticket", BUApplication.getPreference().getLoginTicket());
        param.put("curPage", currentPage);
        // Read when the request is built, not at construction, so a type chosen in the filter
        // applies to the next page or refresh.
        param.put("dealType", this.filter.selectedType);
        return MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(true) +
                        "/fin/mobile/payment/showDealList", MapiRequestType.NORMAL,
                DealListResponse.class, param);
    }
}
