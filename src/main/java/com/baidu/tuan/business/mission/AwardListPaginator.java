/*
 * Builds the award list request for each page the pull-to-refresh loader asks for. The deal and
 * status filters are read from the fragment's filter state when each request is built, so a
 * changed filter applies from the next request on.
 */
package com.baidu.tuan.business.mission;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.mission.model.AwardListResult;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests one page of awards with the list's current deal and status filters.
 */
class AwardListPaginator extends PullToRefreshLoader.DataLoaderListener {

    final AwardListFragment fragment;

    AwardListPaginator(AwardListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public MapiRequest createRequest(int page, int pageSize) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", BUApplication.getPreference().getLoginUserId());
        params.put("merchantId", BUApplication.getPreference().getBranchBizId());
        // The deal and status popup listeners set these values before they call refreshIfChanged
        // on the fragment.
        params.put("dealId", fragment.filterState.getDealId());
        params.put("status", fragment.filterState.getStatusId());
        // The loader's page and pageSize are passed through as curPage and pageSize, the names the
        // AWARD_LIST path takes.
        params.put("curPage", page);
        params.put("pageSize", pageSize);
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        return MapiRequestFactory.create(ServerConfig.getBaseUrl() + ServerConfig.AWARD_LIST,
                AwardListResult.class, params);
    }
}
