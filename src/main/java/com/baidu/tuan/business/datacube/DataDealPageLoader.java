/*
 * Builds the request for one page of deal statistics from the filter fields stored on
 * DataDealFragment. Whether the city and chosen branch are sent depends on the login's master
 * value, read on each request.
 */
package com.baidu.tuan.business.datacube;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.datacube.model.DealRankResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds one page of the deal data list from the fragment's filter. A master account sends its
 * chosen city and branch, any other account its own branch.
 */
class DataDealPageLoader extends PullToRefreshLoader.DataLoaderListener {

    final DataDealFragment fragment;

    DataDealPageLoader(DataDealFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public MapiRequest createRequest(int page, int pageSize) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        // A negative id is sent as 0, e.g. a dealId of -1 goes out as 0.
        params.put("busType", fragment.busType < 0 ? 0 : fragment.busType);
        params.put("dealId", fragment.dealId < 0 ? 0 : fragment.dealId);
        // Only a master value of exactly 1 counts; any other value takes the branch path.
        if (BUApplication.getPreference().getLoginIsMaster() == 1) {
            params.put("cityId", fragment.cityId < 0 ? 0 : fragment.cityId);
            params.put("merchantId", fragment.merchantId < 0 ? 0 : fragment.merchantId);
        } else {
            // The login's own branch id is sent instead of the chosen one, and no cityId is sent
            // at all.
            params.put("merchantId", BUApplication.getPreference().getBranchBizId());
        }
        // The millisecond times are formatted with the pattern yyyyMMdd, so the server gets
        // eight-digit day strings.
        params.put("startTime", CommonUtils.formatDate(fragment.startTime, "yyyyMMdd"));
        params.put("endTime", CommonUtils.formatDate(fragment.endTime, "yyyyMMdd"));
        params.put("curPage", page);
        params.put("pageSize", pageSize);
        return MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(false)
                + "/statistic/api/deal/data.action", DealRankResponse.class, params);
    }
}
