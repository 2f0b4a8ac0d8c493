/*
 * Builds the request for the list of deal types shown by DealTypeFilterView. It sends the
 * logged-in user's id and ticket and the page number to the deal type endpoint and expects a
 * DealTypeResponse.
 */
package com.baidu.tuan.business.view;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.finance.model.DealTypeResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequestType;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

class DealTypeListRequest extends PullToRefreshLoader.DataLoaderListener {
    final DealTypeFilterView owner;

    DealTypeListRequest(DealTypeFilterView filter) {
        this.owner = filter;
    }

    @Override
    public MapiRequest createRequest(int currentPage, int pageSize) {
        final Map param = new HashMap();
        param.put("userId", BUApplication.getPreference().getLoginUserId());
        param.put("ticket", BUApplication.getPreference().getLoginTicket());
        // No type parameter is sent, since this request lists the types themselves rather than
        // filtering by one.
        param.put("curPage", currentPage);
        return MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(true) +
                        "/fin/mobile/payment/showDealTypeList", MapiRequestType.NORMAL,
                DealTypeResponse.class, param);
    }
}
