/*
 * Builds the paged request for the income deal rows of one task. The pull-to-refresh loader calls
 * it with a page number and a page size.
 */
package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.newfinance.settlement.RefundDetailResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;

class IncomeDetailLoaderListener extends PullToRefreshLoader.DataLoaderListener {

	final FinanceOutpayIncomeDetailFragment fragment;

	IncomeDetailLoaderListener(FinanceOutpayIncomeDetailFragment financeOutpayIncomeDetailFragment) {
		this.fragment = financeOutpayIncomeDetailFragment;
	}

	@Override
	public MapiRequest createRequest(int page, int pageSize) {
		String apiUrl = ApiUrlProvider.getInstance().getApiUrl(true);
		HashMap hashMap = new HashMap();
		hashMap.put("ticket", BUApplication.getPreference().getLoginTicket());
		// taskId is read from the fragment at call time, so the request carries whatever value the
		// fragment holds then.
		hashMap.put("taskId", this.fragment.taskId);
		// Paging values are sent as strings, so page 2 with size 20 becomes "2" and "20".
		hashMap.put("curPage", String.valueOf(page));
		hashMap.put("pageSize", String.valueOf(pageSize));
		// The response is parsed as RefundDetailResponse, the type IncomeDetailPageDataConverter
		// accepts.
		return MapiRequestFactory.create(apiUrl + "/fin/mobile/flowOutPay/incomeDealInfo", RefundDetailResponse.class, hashMap);
	}
}
