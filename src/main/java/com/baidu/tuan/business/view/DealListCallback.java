/*
 * Turns each deal-list response into one page of items for the popup's list and updates the view's
 * shared state around it. It clears the needs-refresh flag on both success and error, and works
 * out whether more pages follow. It reports non-empty data to the popup listener and shows the
 * header's check mark again while no single deal is selected.
 */
package com.baidu.tuan.business.view;

import android.view.View;

import com.nuomi.merchant.R;
import com.baidu.tuan.business.history.model.CityDealResponse;
import com.baidu.tuan.business.view.pulltorefresh.common.ListDataSource;
import com.baidu.tuan.business.view.pulltorefresh.common.PageResult;

import java.util.ArrayList;

class DealListCallback implements ListDataSource<CityDealResponse, CityDealResponse.DealInfo> {

    final ProjectPopupWindow.DealListView dealListView;

    DealListCallback(ProjectPopupWindow.DealListView dealListView) {
        this.dealListView = dealListView;
    }

    @Override
    public PageResult<CityDealResponse.DealInfo> loadData(CityDealResponse data, int pageIndex) {
        // With the flag cleared, a later reload only re-renders rows unless setDealType sets it
        // again.
        dealListView.needsRefresh = false;
        PageResult<CityDealResponse.DealInfo> result = new PageResult<CityDealResponse.DealInfo>();
        result.items = new ArrayList<CityDealResponse.DealInfo>();
        if (data.res != null) {
            // When res is null, hasMore keeps PageResult's default value.
            result.hasMore = data.res.totalCount > dealListView.adapter.getCount();
        }
        if (data.res != null && data.res.deal != null && data.res.deal.length > 0) {
            if (dealListView.popupWindow != null && dealListView.popupWindow.listener != null) {
                // firstPage is true when pageIndex equals the requestor's start page, so the
                // listener can tell a fresh load from a following page.
                dealListView.popupWindow.listener.onDealLoaded(dealListView.dealType,
                        data.res, pageIndex == dealListView.requestor.getStartPage());
            }
            for (CityDealResponse.DealInfo deal : data.res.deal) {
                // Null entries in the deal array are skipped rather than added as rows.
                if (deal != null) {
                    result.items.add(deal);
                }
            }
        }
        // A selectedDealId of 0 means no single deal is chosen, so the header row carries the
        // check.
        if (dealListView.selectedDealId == 0) {
            dealListView.headerView.findViewById(R.id.headerCheck).setVisibility(View.VISIBLE);
        }
        return result;
    }

    @Override
        public void showError(String message) {
        // Clearing the flag on failure as well means reopening the popup does not fetch again; the
        // empty view's retry button is what requests the data anew.
        dealListView.needsRefresh = false;
        if (dealListView.selectedDealId == 0) {
            dealListView.headerView.findViewById(R.id.headerCheck).setVisibility(View.VISIBLE);
        }
    }

    @Override
        public void notifyLoadState(int pageIndex, boolean success, boolean hasMore) {
    }
}
