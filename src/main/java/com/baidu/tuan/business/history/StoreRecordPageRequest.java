/*
 * Builds the network request for one page of store card records from the fragment's shared store
 * card filter. On the first page it clamps the filter and records the request time. It passes the
 * earlier time to the fragment as a cutoff. The parameters are sent as raw numbers with the login
 * ticket.
 */
package com.baidu.tuan.business.history;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.util.ServerTimeManager;
import com.baidu.tuan.business.history.model.PrivilegeOrderResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequestType;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

class StoreRecordPageRequest extends PullToRefreshLoader.DataLoaderListener {
	final HistoryFragment fragment;
	
	StoreRecordPageRequest(HistoryFragment fr) {
		fragment = fr;
	}
	
	@Override
	public MapiRequest createRequest(int start, int pageSize) {
	    // reset the filter state when loading the first page
	    if (start == getStartPage()) {
	        // Only a first-page load runs this, so load-more pages keep the filter bounds that the
	        // earlier loads left.
	        fragment.clampEndToToday(fragment.storeCardFilter);
        }
	
	    StringBuilder builder = new StringBuilder();
	    builder.append(ApiUrlProvider.getInstance().getApiUrl(false)).append(
	            "/bdcapp/storecard/page/pageQueryRecord.action");
	    Map<String, Object> param = new HashMap<String, Object>();
	    param.put("ticket", BUApplication.getPreference().getLoginTicket());
	    param.put("dealId", fragment.storeCardFilter.getDealId());
	    // A negative branch or city id is sent as 0. For example, a branchId of -3 sends 0, while
	    // 7 sends 7.
	    param.put("merchantId", fragment.storeCardFilter.getBranchId() < 0 ? 0 : fragment.storeCardFilter.getBranchId());
	    param.put("cityId",  fragment.storeCardFilter.getCityId() < 0 ? 0L : fragment.storeCardFilter.getCityId());
	    param.put("startTime", fragment.storeCardFilter.getStartTime());
	    param.put("endTime", fragment.storeCardFilter.getEndTime());
	    param.put("pageSize", pageSize);
	    param.put("curPage", start);
	    // The previous request time is read before it is overwritten with the current server time.
	    // The cutoff therefore holds the time of the last first-page load, and it is refreshed
	    // only once per refresh.
	    if(start==fragment.storeCardListener.getStartPage()){
	    	fragment.storeCardCutoffTime = BUApplication.getPreference().getStorecardRecordLastRequestTime();
	    	BUApplication.getPreference().setStorecardRecordLastRequestTime(ServerTimeManager.getServerTime());
	    }
	    MapiRequest request = MapiRequestFactory.create(builder.toString(),
	            MapiRequestType.NORMAL, PrivilegeOrderResponse.class, param);
	
	    return request;
	}
}
