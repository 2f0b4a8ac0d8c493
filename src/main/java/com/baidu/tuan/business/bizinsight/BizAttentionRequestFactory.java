/*
 * Builds the attention-list request for each page the pull-to-refresh loader asks for, reading the
 * selected shop from the owning fragment and falling back to the stored branch shop id when none
 * is set.
 */
package com.baidu.tuan.business.bizinsight;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.bizinsight.model.ShopRankResult;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.view.pulltorefresh.callback.PullToRefreshLoader;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

class BizAttentionRequestFactory extends PullToRefreshLoader.DataLoaderListener {
    final BizAttentionFragment fragment;
    BizAttentionRequestFactory(BizAttentionFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public MapiRequest createRequest(int page, int pageSize) {
        // Only a load of the start page (first load or refresh) also re-requests the tab's red-dot
        // count for this shop.
        if (page == fragment.listener.getStartPage()) {
            fragment.tracker.requestRedDot("" + fragment.bizId);
        }
        Map<String, Object> jsonParams = new HashMap<>();
        jsonParams.put("ticket", BUApplication.getPreference().getLoginTicket());
        // A bizId of 0 means no shop was chosen, so the preference's branch id is sent instead;
        // page and pageSize are not sent.
        jsonParams.put("poiId", fragment.bizId == 0 ? BUApplication.getPreference().getBranchBizId() : fragment.bizId);

        String formatUrl = "/businessData/myAttention/getList";
        String requestUrl = ApiUrlProvider.getInstance().getApiUrl(false) + formatUrl;
        return MapiRequestFactory.create(requestUrl, ShopRankResult.class, jsonParams);
    }

}
