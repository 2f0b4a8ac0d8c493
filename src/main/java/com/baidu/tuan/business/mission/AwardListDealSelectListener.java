/*
 * Writes the chosen deal into the award fragment's shared filter state and asks the fragment to
 * reload; the popup's other events do nothing.
 */
package com.baidu.tuan.business.mission;

import com.baidu.tuan.business.history.model.CityDealResponse;
import com.baidu.tuan.business.view.ProjectPopupWindow;

/**
 * Filters the award list by the deal picked in the deal popup (0: all deals).
 */
class AwardListDealSelectListener implements ProjectPopupWindow.PopupListener {

    final AwardListFragment fragment;

    AwardListDealSelectListener(AwardListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDealSelected(long dealId, long dealType) {
        // The deal type is dropped: only the id goes into the filter that the paginator reads for
        // each page request.
        fragment.filterState.setDealId(dealId);
        fragment.refreshIfChanged();
    }

    @Override
    public void onDealLoaded(long dealType, CityDealResponse.CityDealData dealData, boolean firstPage) {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }
}
