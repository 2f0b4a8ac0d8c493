/*
 * Builds the paged request that loads the deal list shown in the popup. For each page the
 * pull-to-refresh loader asks for, it puts the login ticket, page number, page size and the list
 * view's current deal type into a parameter map. It then creates a normal request against the
 * query endpoint on the API host, typed to parse a city deal response.
 */
package com.baidu.tuan.business.view;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.history.model.CityDealResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequestType;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

class DealHistoryRequestLoader extends PullToRefreshLoader.DataLoaderListener {

    final ProjectPopupWindow.DealListView dealListView;

    DealHistoryRequestLoader(ProjectPopupWindow.DealListView dealListView) {
        this.dealListView = dealListView;
    }

    @Override
    public MapiRequest createRequest(int pageIndex, int pageSize) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        params.put("curPage", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        // dealType is read each time a request is built, so a type changed through setDealType
        // applies to the next page fetched.
        params.put("dealType", "" + dealListView.dealType);

        String url = ApiUrlProvider.getInstance().getApiUrl(false) + "/bdcapp/api/queryCondition.action";
        return MapiRequestFactory.create(url, MapiRequestType.NORMAL, CityDealResponse.class, params);
    }
}
