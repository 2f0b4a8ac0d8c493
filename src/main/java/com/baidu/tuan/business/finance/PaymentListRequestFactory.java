/*
 * Builds each page request of the audit payment list for a pull-to-refresh loader. It combines the
 * login user id and ticket with the page numbers and with the filter values held in the audit
 * fragment's filterState. The filters are read again on every call, so a change to filterState
 * affects the next page or refresh that gets built.
 */
package com.baidu.tuan.business.finance;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.finance.model.PayTaskResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

class PaymentListRequestFactory extends PullToRefreshLoader.DataLoaderListener {

    final FinanceAuditFragment auditFragment;

    PaymentListRequestFactory(FinanceAuditFragment fragment) {
        auditFragment = fragment;
    }

    @Override
    public MapiRequest createRequest(int page, int pageSize) {
        StringBuilder builder = new StringBuilder();
        builder.append(ApiUrlProvider.getInstance().getApiUrl(true)).append("/fin/mobile/payment/showPaymentList");

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", BUApplication.getPreference().getLoginUserId());
        params.put("ticket", BUApplication.getPreference().getLoginTicket());

        // The page and page size are passed through unchanged as curPage and pageSize; whether
        // counting starts at 0 or 1 depends on the loader that calls this.
        params.put("curPage", page);
        params.put("pageSize", pageSize);
        params.put("dealType", auditFragment.filterState.getDealType());

        // without a selected deal, dealId 0 asks for all deals of the type
        params.put("dealId", auditFragment.filterState.getDealId());
        params.put("payStatus", auditFragment.filterState.getPayStatus());
        // The date range is sent in whatever form filterState returns it.
        params.put("startDate", auditFragment.filterState.getStartDate());
        params.put("endDate", auditFragment.filterState.getEndDate());
        // The response is parsed as PayTaskResponse, whose items are what AuditItemClickListener
        // receives.
        return MapiRequestFactory.create(builder.toString(), PayTaskResponse.class, params);
    }
}
