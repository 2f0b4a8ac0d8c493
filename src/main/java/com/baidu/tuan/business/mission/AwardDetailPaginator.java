/*
 * Request builder for the pull-to-refresh loader: for each page asked for, it builds a Mapi
 * request to the award detail endpoint for the task of the fragment's awardDetail, parsed as
 * AwardDetailResult.
 */
package com.baidu.tuan.business.mission;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.mission.model.AwardDetailResult;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests one page of the orders that earned the shown award's task its award.
 */
class AwardDetailPaginator extends PullToRefreshLoader.DataLoaderListener {

    final AwardDetailFragment fragment;

    AwardDetailPaginator(AwardDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public MapiRequest createRequest(int page, int pageSize) {
        Map<String, Object> params = new HashMap<String, Object>();
        // awardDetail must be set before the first page is requested; its taskId and taskSource
        // select the task.
        params.put("taskId", fragment.awardDetail.taskId);
        params.put("taskSource", fragment.awardDetail.taskSource);
        params.put("curPage", page);
        params.put("pageSize", pageSize);
        // The login ticket is read on each call, so every page request carries the ticket stored
        // at that moment.
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        return MapiRequestFactory.create(ServerConfig.getBaseUrl() + ServerConfig.AWARD_DETAIL,
                AwardDetailResult.class, params);
    }
}
