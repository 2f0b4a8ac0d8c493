/*
 * Builds each outpay list page request from the fragment's filter state, which holds the date
 * range, pay status and pay type. The login user id and ticket are added as well. The
 * pull-to-refresh loader supplies the page and page size. On the start page it also triggers a
 * summary request through the fragment's loader.
 */
package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.newfinance.settlement.PayRecordResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;

class OutpayListLoaderListener extends PullToRefreshLoader.DataLoaderListener {

	final FinanceOutpayFragment fragment;

	OutpayListLoaderListener(FinanceOutpayFragment financeOutpayFragment) {
		this.fragment = financeOutpayFragment;
	}

	/**
	 * Builds the outpay list request for the given page and page size, using the current filter.
	 */
	@Override
	public MapiRequest createRequest(int page, int pageSize) {
		// the summary is reloaded together with the first page
		if (page == getStartPage()) {
			// The summary gets the same four filter values as the list request below, so both
			// reflect one filter.
			this.fragment.loader.requestSummary(this.fragment.filterState.getDateFrom(), this.fragment.filterState.getDateTo(), this.fragment.filterState.getStatusIndex(), this.fragment.filterState.getTypeIndex());
		}
		String apiUrl = ApiUrlProvider.getInstance().getApiUrl(true);
		HashMap hashMap = new HashMap();
		hashMap.put("userId", BUApplication.getPreference().getLoginUserId());
		hashMap.put("ticket", BUApplication.getPreference().getLoginTicket());
		// Paging values are sent as Integer objects here, not as strings.
		hashMap.put("curPage", Integer.valueOf(page));
		hashMap.put("pageSize", Integer.valueOf(pageSize));
		hashMap.put("startTime", this.fragment.filterState.getDateFrom());
		hashMap.put("endTime", this.fragment.filterState.getDateTo());
		// Status and type are sent as the indexes held in filterState, which the status and type
		// select listeners update.
		hashMap.put("payStatus", this.fragment.filterState.getStatusIndex());
		hashMap.put("payType", this.fragment.filterState.getTypeIndex());
		return MapiRequestFactory.create(apiUrl + "/fin/mobile/flowOutPay/outPayList", PayRecordResponse.class, hashMap);
	}
}
