/*
 * Builds the request the pull-to-refresh loader sends for each page of payment types. It is a
 * NORMAL mapi request to the all-pay-type path under the API base URL, and the reply is parsed as
 * PayTypeListResponse.
 */
package com.baidu.tuan.business.view;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.newfinance.settlement.PayTypeListResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequestType;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;

/**
 * 网络请求构造
 */
class PayTypeRequestFactory extends PullToRefreshLoader.DataLoaderListener {
    final PayTypeFilterView filterView;

    PayTypeRequestFactory(PayTypeFilterView payTypeFilterView) {
        filterView = payTypeFilterView;
    }

    @Override
    public MapiRequest createRequest(int page, int num) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Every page carries the logged-in user id and ticket read from preferences at the moment
        // the request is built.
        params.put("userId", BUApplication.getPreference().getLoginUserId());
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        // curPage passes the loader's page number through unchanged.
        params.put("curPage", page);
        return MapiRequestFactory.create(
                (new StringBuilder())
                        .append(ApiUrlProvider.getInstance().getApiUrl(true)).append("/fin/mobile/flowOutPay/allPayType")
                        .toString(), MapiRequestType.NORMAL,
                PayTypeListResponse.class, params);
    }
}
