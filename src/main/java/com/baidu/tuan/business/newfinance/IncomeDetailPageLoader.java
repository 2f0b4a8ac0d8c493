/*
 * Builds the paged request for the out-pay income detail list. Each page call carries the login
 * ticket and the fragment's deal, task and tab selection.
 */
package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.newfinance.settlement.VerifyDetailResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

class IncomeDetailPageLoader extends PullToRefreshLoader.DataLoaderListener{
    final FinanceOutpayIncomeItemDetailFragment fragment;

    IncomeDetailPageLoader(FinanceOutpayIncomeItemDetailFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public MapiRequest createRequest(int curPage, int pageSize) {
        String url = ApiUrlProvider.getInstance().getApiUrl(true);
        Map<String, Object> map = new HashMap();
        map.put("ticket", BUApplication.getPreference().getLoginTicket());
        map.put("curPage", curPage);
        map.put("pageSize", pageSize);
        map.put("dealId", fragment.dealId);
        map.put("taskId", fragment.taskId);
        // detailType follows the tab chosen in OutpayIncomeTabClickListener, so a tab switch
        // changes what the next request asks for. firmId is the fragment's static defaultId.
        map.put("detailType", fragment.selectedId);
        map.put("firmId", FinanceOutpayIncomeItemDetailFragment.defaultId);
        return MapiRequestFactory.create(url + "/fin/mobile/flowOutPay/detailPageList", VerifyDetailResponse.class, map);
    }
}
