/*
 * Builds the paged operating data request for the management list from the fragment's shared
 * query, the login ticket and the account role. Negative filter ids are sent as 0, and the query
 * times are sent as yyyy-MM-dd dates under startDate and endDate.
 */
package com.baidu.tuan.business.datacube;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.datacube.model.TrendResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequestType;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * request factory.
 */
class ManageRequestFactory extends PullToRefreshLoader.DataLoaderListener {

    final DataManageFragment owner;

    ManageRequestFactory(DataManageFragment fragment) {
        owner = fragment;
    }

    @Override
    public MapiRequest createRequest(int currentPage, int pageSize) {
        String url = ApiUrlProvider.getInstance().getApiUrl(false)
                + "/dataCube/operatingData";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        // Each negative id is replaced by 0, so a dealId of -1 is sent as 0; the same rule applies
        // to busType, cityId and merchantId.
        params.put("busType", owner.query.busType < 0 ? 0 : owner.query.busType);
        params.put("dealId", owner.query.dealId < 0 ? 0 : owner.query.dealId);
        // Only a master login sends the chosen city and merchant filters. Any other login sends no
        // city and always uses its own branch id as the merchant, ignoring the filter's merchant.
        if (BUApplication.getPreference().getLoginIsMaster() == 1) {
            params.put("cityId", owner.query.cityId < 0 ? 0 : owner.query.cityId);
            params.put("merchantId", owner.query.merchantId < 0 ? 0 : owner.query.merchantId);
        } else {
            params.put("merchantId", BUApplication.getPreference().getBranchBizId());
        }
        params.put("startDate", CommonUtils.formatDate(owner.query.startTime, "yyyy-MM-dd"));
        params.put("endDate", CommonUtils.formatDate(owner.query.endTime, "yyyy-MM-dd"));
        params.put("curPage", currentPage);
        params.put("pageSize", pageSize);
        return MapiRequestFactory.create(url, MapiRequestType.NORMAL, TrendResponse.class, params);
    }
}
