/*
 * Builds each page request for the code detail list. The pull-to-refresh loader calls
 * createRequest with a page number and size. The request posts the user id, ticket, paging values,
 * and the fragment's deal id and coupon date to the flow check detail list endpoint.
 */
package com.baidu.tuan.business.finance;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.finance.model.RelatedOrderResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;

class CodeDetailRequestBuilder extends PullToRefreshLoader.DataLoaderListener {

    final FinanceCodeDetailFragment fragment;

    CodeDetailRequestBuilder(FinanceCodeDetailFragment financecodedetailfragment) {
        super();
        fragment = financecodedetailfragment;
    }

    @Override
    public MapiRequest createRequest(int page, int pageSize) {
        String s = ApiUrlProvider.getInstance().getApiUrl(true);
        HashMap hashmap = new HashMap();
        hashmap.put("userId", BUApplication.getPreference().getLoginUserId());
        hashmap.put("ticket", BUApplication.getPreference().getLoginTicket());
        // Paging values are boxed into the map as curPage and pageSize.
        hashmap.put("curPage", Integer.valueOf(page));
        hashmap.put("pageSize", Integer.valueOf(pageSize));
        // dealId and couponDate are read on every call, so changing them on the fragment affects
        // the next page request.
        hashmap.put("dealId", fragment.dealId);
        hashmap.put("couponDate", fragment.couponDate);
        return MapiRequestFactory.create(s + "/fin/mobile/flowCheck/detailList", RelatedOrderResponse.class, hashmap);
    }

}
