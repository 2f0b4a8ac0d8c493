/*
 * Builds the Mapi request for each page of the KTV order list. It reads the login ticket and the
 * fragment's ktvFilter, then posts them to a fixed action path. The response is parsed into
 * KtvOrderResponse.
 */
package com.baidu.tuan.business.history;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.history.model.KtvOrderResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequestType;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

class HistoryRecordRequestProvider extends PullToRefreshLoader.DataLoaderListener {
    final HistoryFragment fragment;

    HistoryRecordRequestProvider(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public MapiRequest createRequest(int page, int size) {
        // On the first page, the fragment clamps the filter's end to today before the values are
        // read. Later pages reuse the stored range as it is.
        if (page == getStartPage()) {
            fragment.clampEndToToday(fragment.ktvFilter);
        }
        final Map<String, String> params = new HashMap<String, String>();
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        params.put("curPage", String.valueOf(page));
        params.put("pageSize", String.valueOf(size));
        params.put("startTime", String.valueOf(fragment.ktvFilter.getStartTime()));
        params.put("endTime", String.valueOf(fragment.ktvFilter.getEndTime()));
        // The deal id is sent as it is, with no check on its sign.
        params.put("dealId", "" + fragment.ktvFilter.getDealId());
        // Negative branch and city ids are sent as "0". For example, a branch id of -1 becomes "0"
        // and a branch id of 35 becomes "35".
        params.put("merchantId", fragment.ktvFilter.getBranchId() < 0 ? "0" : "" + fragment.ktvFilter.getBranchId());
        params.put("cityId", fragment.ktvFilter.getCityId() < 0 ? "0" : "" + fragment.ktvFilter.getCityId());
        final String apiUrl = ApiUrlProvider.getInstance().getApiUrl(false);
        return MapiRequestFactory.create(apiUrl + "/bdcapp/ktv/record/pageQueryRecord.action", MapiRequestType.NORMAL, KtvOrderResponse.class, params);
    }
}
