/*
 * Builds the request for one page of per-branch statistics from the filter fields that
 * BizFilterChangedListener stores on DataBizFragment. It sends the login ticket, business type,
 * deal, date range and paging, but no city or branch.
 */
package com.baidu.tuan.business.datacube;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.datacube.model.BizRankResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds one page of the per-branch data list from the fragment's filter.
 */
class BizItemClickListener extends PullToRefreshLoader.DataLoaderListener {

    final DataBizFragment fragment;

    BizItemClickListener(DataBizFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public MapiRequest createRequest(int page, int pageSize) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        // A negative id is sent as 0, e.g. a busType of -1 goes out as 0.
        params.put("busType", fragment.busType < 0 ? 0 : fragment.busType);
        params.put("dealId", fragment.dealId < 0 ? 0 : fragment.dealId);
        // The millisecond times are formatted with the pattern yyyyMMdd, so the server gets
        // eight-digit day strings, not times.
        params.put("startTime", CommonUtils.formatDate(fragment.startTime, "yyyyMMdd"));
        params.put("endTime", CommonUtils.formatDate(fragment.endTime, "yyyyMMdd"));
        params.put("curPage", page);
        params.put("pageSize", pageSize);
        // The response is parsed as BizRankResponse, whose rows BizPageCallback turns into list
        // items.
        return MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(false)
                + "/statistic/api/merchant/data.action", BizRankResponse.class, params);
    }
}
