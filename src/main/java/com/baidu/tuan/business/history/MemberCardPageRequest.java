/*
 * Builds each paged member-card request from the member-card filter. Only the start page clamps
 * the filter's end to today. Unlike the free-pay request, it keeps no cutoff time.
 */
package com.baidu.tuan.business.history;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.history.model.CertStatusResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader.DataLoaderListener;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequestType;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

class MemberCardPageRequest extends DataLoaderListener {

    final HistoryFragment fragment;

    MemberCardPageRequest(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public MapiRequest createRequest(int currentPage, int pageSize) {
        // Later pages skip the clamp and send the range as the start page left it.
        if (currentPage == getStartPage()) {
            this.fragment.clampEndToToday(this.fragment.memberCardFilter);
        }
        Map<String, String> params = new HashMap();
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        params.put("curPage", String.valueOf(currentPage));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("startTime", String.valueOf(this.fragment.memberCardFilter.getStartTime()));
        params.put("endTime", String.valueOf(this.fragment.memberCardFilter.getEndTime()));
        params.put("dealId", this.fragment.memberCardFilter.getDealId() + "");
        // Negative branch and city ids are sent as "0"; a city id of -1 goes out as "0", and 31
        // goes out as "31".
        params.put("merchantId", this.fragment.memberCardFilter.getBranchId() < 0 ? "0" : this.fragment.memberCardFilter.getBranchId() + "");
        params.put("cityId", this.fragment.memberCardFilter.getCityId() < 0 ? "0" : this.fragment.memberCardFilter.getCityId() + "");
        // The reply is parsed as CertStatusResponse, the type MemberCardPageParser reads.
        return MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(false) + "/bdcapp/membercard/page/pageQueryRecord.action", MapiRequestType.NORMAL, CertStatusResponse.class, params);
    }
}
