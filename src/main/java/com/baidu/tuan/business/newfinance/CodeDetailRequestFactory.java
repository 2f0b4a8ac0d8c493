/*
 * Builds the paged request for the code detail list. Each page the loader asks for becomes a call
 * to the flowCheck detailList endpoint. The call carries the login user ID and ticket, the paging
 * values and the fragment's dealId and couponDate filters.
 */
package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.newfinance.settlement.ConsumeOrderResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader.DataLoaderListener;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

/** 请求工厂 **/
class CodeDetailRequestFactory extends
        DataLoaderListener {

    final FinanceCodeDetailFragment fragment;

    CodeDetailRequestFactory(FinanceCodeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public MapiRequest createRequest(int current_page,
                                     int current_page_size) {
        // The base URL comes from ApiUrlProvider with getApiUrl(true), the same base that
        // FinanceAccountManager's requests use.
        String url = ApiUrlProvider.getInstance().getApiUrl(true);
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("userId", BUApplication.getPreference().getLoginUserId());
        param.put("ticket", BUApplication.getPreference().getLoginTicket());
        // curPage and pageSize pass straight through from the loader, so the caller controls
        // paging.
        param.put("curPage", current_page);
        param.put("pageSize", current_page_size);
        param.put("dealId", fragment.dealId);
        param.put("couponDate", fragment.couponDate);

        MapiRequest request = MapiRequestFactory.create(url
                + "/fin/mobile/flowCheck/detailList",
                ConsumeOrderResponse.class, param);
        return request;
    }

}
