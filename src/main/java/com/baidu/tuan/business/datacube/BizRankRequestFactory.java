/*
 * Builds the paged request for the merchant rank list from the rank fragment's current query; the
 * pull-to-refresh loader calls createRequest with its paging values for each page. The query is
 * read when the request is built, so a filter change copied into it applies to the next fetch.
 */
package com.baidu.tuan.business.datacube;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.datacube.model.BizRankResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequestType;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

class BizRankRequestFactory extends PullToRefreshLoader.DataLoaderListener {

    final DataBizRankFragment rankFragment;

    BizRankRequestFactory(DataBizRankFragment fragment) {
        this.rankFragment = fragment;
    }

    @Override
    public MapiRequest createRequest(int offset, int pageSize) {
        String url = ApiUrlProvider.getInstance().getApiUrl(false)
                + "/statistic/api/merchant/data.action";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        // A negative business type or deal id is sent as 0; for example a busType of -1 goes out
        // as 0, while 3 goes out unchanged.
        params.put("busType",
                (rankFragment.query.busType >= 0 ? rankFragment.query.busType
                        : 0));
        params.put("dealId",
                (rankFragment.query.dealId >= 0 ? rankFragment.query.dealId : 0));
        // Both ends of the range are sent as yyyyMMdd strings formatted from the stored
        // millisecond values.
        params.put("startTime",
                CommonUtils.formatDate(
                        rankFragment.query.startTime, "yyyyMMdd"));
        params.put(
                "endTime",
                CommonUtils.formatDate(rankFragment.query.endTime,
                        "yyyyMMdd"));
        // The loader's offset argument is sent unchanged as curPage, alongside pageSize.
        params.put("curPage", offset);
        params.put("pageSize", pageSize);
        MapiRequest request = MapiRequestFactory.create(url,
                MapiRequestType.NORMAL, BizRankResponse.class, params);
        return request;
    }
}
