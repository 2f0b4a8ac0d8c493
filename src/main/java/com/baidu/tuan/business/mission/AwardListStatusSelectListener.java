/*
 * Writes the picked status item's id into the award fragment's filter state and asks the fragment
 * to reload; reset and dismiss do nothing.
 */
package com.baidu.tuan.business.mission;

import com.baidu.tuan.business.view.NuomiPopupWindowCommonList;

/**
 * Filters the award list by the payment status picked in the status popup.
 */
class AwardListStatusSelectListener implements NuomiPopupWindowCommonList.OnSelectListener {

    final AwardListFragment fragment;

    AwardListStatusSelectListener(AwardListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(NuomiPopupWindowCommonList.CommonListItem item,
            NuomiPopupWindowCommonList.CommonListItem subItem) {
        // itemId is narrowed to int, and the subItem of a two-level list is ignored.
        fragment.filterState.setStatusId((int) item.itemId);
        fragment.refreshIfChanged();
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onDismiss() {
    }
}
