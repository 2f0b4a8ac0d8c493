/*
 * Builds the paged request for free-pay records from the free-pay filter. On the start page it
 * first clamps the filter's end to today and records a cutoff time for the fragment. Later pages
 * send the filter as it stands.
 */
package com.baidu.tuan.business.history;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.util.ServerTimeManager;
import com.baidu.tuan.business.history.model.ConsumeDetailResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader.DataLoaderListener;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequestType;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

class FreepayPageRequest extends DataLoaderListener {

    final HistoryFragment fragment;

    FreepayPageRequest(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public MapiRequest createRequest(int currentPage, int pageSize) {
        if (currentPage == getStartPage()) {
            this.fragment.clampEndToToday(this.fragment.freePayFilter);
        }
        Map<String, String> params = new HashMap();
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        params.put("curPage", String.valueOf(currentPage));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("startTime", String.valueOf(this.fragment.freePayFilter.getStartTime()));
        params.put("endTime", String.valueOf(this.fragment.freePayFilter.getEndTime()));
        params.put("dealId", this.fragment.freePayFilter.getDealId() + "");
        // Negative branch or city ids are sent as "0": a branch id of -1 goes out as "0", while 12
        // stays "12".
        params.put("merchantId", this.fragment.freePayFilter.getBranchId() < 0 ? "0" : this.fragment.freePayFilter.getBranchId() + "");
        params.put("cityId", this.fragment.freePayFilter.getCityId() < 0 ? "0" : this.fragment.freePayFilter.getCityId() + "");
        if (currentPage == this.fragment.freePayListener.getStartPage()) {
            // The previously stored request time must be read into freePayCutoffTime before it is
            // overwritten with the current server time. Swapping the two lines would make the
            // cutoff the present moment.
            this.fragment.freePayCutoffTime = BUApplication.getPreference().getFreepayRecordLastRequestTime();
            BUApplication.getPreference().setFreepayRecordLastRequestTime(ServerTimeManager.getServerTime());
        }
        // The path is appended to the base URL from getApiUrl(false), and the reply is parsed as
        // ConsumeDetailResponse, the type FreepayPageParser reads.
        return MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(false) + "/bdcapp/freepay/record/pageQueryRecord.action", MapiRequestType.NORMAL, ConsumeDetailResponse.class, params);
    }
}
