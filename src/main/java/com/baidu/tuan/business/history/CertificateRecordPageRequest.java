/*
 * Builds the network request for one page of coupon verify records, using the fragment's shared
 * coupon filter. On the first page it first passes the filter to the fragment's clampEndToToday.
 * Filter values and paging are sent as strings with the login ticket.
 */
package com.baidu.tuan.business.history;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.history.model.VerifyRecordResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequestType;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

class CertificateRecordPageRequest extends PullToRefreshLoader.DataLoaderListener {
	final HistoryFragment fragment;
	
	CertificateRecordPageRequest(HistoryFragment fr) {
		fragment = fr;
	}

	@Override
	public MapiRequest createRequest(int start, int pageSize) {
	    // reset the filter state when loading the first page
	    if (start == getStartPage()) {
	        // Only a first-page load takes this step. Next pages reuse the filter values that the
	        // earlier loads left.
	        fragment.clampEndToToday(fragment.couponFilter);
        }
	
	    Map<String, Object> params = new HashMap<String, Object>();
	    params.put("ticket", BUApplication.getPreference().getLoginTicket());
	    // Here every parameter is sent as a String, while StoreRecordPageRequest sends the raw
	    // numbers.
	    params.put("curPage", String.valueOf(start));
	    params.put("pageSize", String.valueOf(pageSize));
	    params.put("startTime", String.valueOf(fragment.couponFilter.getStartTime()));
	    params.put("endTime", String.valueOf(fragment.couponFilter.getEndTime()));
	    params.put("dealId", fragment.couponFilter.getDealId() + "");
	    // A negative branch or city id is sent as "0". For example, a branchId of -1 gives
	    // merchantId "0", and a branchId of 12 gives "12".
	    params.put("merchantId", fragment.couponFilter.getBranchId() < 0 ? "0" : (fragment.couponFilter.getBranchId() + ""));
	    params.put("cityId", fragment.couponFilter.getCityId() < 0 ? "0" : (fragment.couponFilter.getCityId() + ""));
	    StringBuilder builder = new StringBuilder();
	    builder.append(ApiUrlProvider.getInstance().getApiUrl(false)).append("/bdcapp/certificate/record/pageQueryRecord.action");
	    // The response is parsed as VerifyRecordResponse, which CertificateRecordResponseParser
	    // turns into list items.
	    MapiRequest request = MapiRequestFactory.create(builder.toString(), MapiRequestType.NORMAL, VerifyRecordResponse.class,
	            params);
	    return request;
	}
	
}
