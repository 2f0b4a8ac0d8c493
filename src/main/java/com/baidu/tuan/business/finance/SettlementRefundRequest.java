/*
 * Builds each page request for the refund tab of the settlement detail. Each request goes to the
 * payment record detail path and is parsed into RelatedOrderResponse. It sends the logged-in
 * user's id and ticket, the paging values supplied by the loader, and the fragment's deal and task
 * ids.
 */
package com.baidu.tuan.business.finance;

import java.util.HashMap;
import java.util.Map;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.finance.model.RelatedOrderResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

class SettlementRefundRequest  extends PullToRefreshLoader.DataLoaderListener {

	final FinanceSettlementDetailFragment fragment;

	SettlementRefundRequest(FinanceSettlementDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public MapiRequest createRequest(int curPage, int pageSize) {
		String baseUrl = ApiUrlProvider.getInstance().getApiUrl(true);
		Map<String, Object> params = new HashMap<>();
		params.put("userId", BUApplication.getPreference().getLoginUserId());
		params.put("ticket", BUApplication.getPreference().getLoginTicket());
		params.put("curPage", curPage);
		params.put("pageSize", pageSize);
		params.put("dealId", fragment.dealId);
		params.put("taskId", fragment.taskId);
		// detailType 3 is the only parameter that sets this request apart from the settle tab's,
		// which sends 2 to the same path.
		params.put("detailType", 3);
		return MapiRequestFactory.create(baseUrl + "/fin/mobile/payment/showPaymentRecordDetail", RelatedOrderResponse.class, params);
	}
}
