/*
 * Fetches the per-category deal counts through the bmapi dispatcher and acts as the callback of
 * its own request. load cancels any pending request before sending a new one, so at most one is in
 * flight. Success saves the six counts in the preferences and refreshes the badges, and both
 * outcomes end the pull-to-refresh spinner.
 */
package com.baidu.tuan.business.deal.presenter;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.deal.DealCallIds;
import com.baidu.tuan.business.deal.DealManagementFragment;
import com.baidu.tuan.business.deal.model.DealCountResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiService;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads how many deals wait in each category, stores the counts and refreshes the page's badges.
 */
public class DealPresenter extends BaseResponseCallback<DealCountResponse> {

    private final DealManagementFragment fragment;
    private final MapiService mapiService;
    /**
     * The request in flight, or null when none is pending.
     */
    private MapiRequest request;

    public DealPresenter(DealManagementFragment fragment, MapiService mapiService) {
        this.fragment = fragment;
        this.mapiService = mapiService;
    }

    public void load() {
        // Cancelling first means an earlier request is aborted rather than left to finish after
        // the new one.
        cancel();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", BUApplication.getPreference().getLoginUserId());
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        params.put("callId", DealCallIds.DEAL_COUNT);
        params.put("bmv", "1.0.0");
        // The address is the API root plus /bmapi/dist; the callId parameter picks the operation
        // there.
        request = MapiRequestFactory.create(ApiUrlProvider.getInstance().getApiUrl(false) + "/bmapi/dist",
                DealCountResponse.class, params);
        mapiService.exec(request, this);
    }

    public void cancel() {
        if (request != null) {
            mapiService.abort(request, this, true);
        }
        request = null;
    }

    @Override
    public void onSuccess(MapiRequest mapiRequest, MapiResponse mapiResponse, DealCountResponse result) {
        request = null;
        // With no res the stored counts and badges stay as they were, but refreshing still stops.
        if (result.res != null) {
            BUApplication.getPreference().setDealCounts(result.res.confirmDeal, result.res.confirmModifiedDeal,
                    result.res.extendDeal, result.res.reSaleDeal, result.res.promotionPrivilege, result.res.promotionCoupon);
            fragment.refreshBadges();
        }
        fragment.stopRefreshing();
    }

    @Override
    public void onError(MapiRequest mapiRequest, MapiResponse mapiResponse, String message) {
        super.onError(mapiRequest, mapiResponse, message);
        request = null;
        fragment.stopRefreshing();
    }
}
