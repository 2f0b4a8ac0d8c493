/*
 * Applies a city-and-branch choice from the shared popup list to the record type the history
 * fragment now shows, then reloads that type's list. Each of the five record types keeps its own
 * filter on the fragment. Only the filter matching selectedType is touched, so the other types
 * keep their earlier city and branch until their own tab is used. Closing the popup only records a
 * statistics event.
 */
package com.baidu.tuan.business.history;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.history.HistoryFragment.RecordType;
import com.baidu.tuan.business.view.NuomiPopupWindowCommonList;
import com.nuomi.merchant.R;

class BranchSelectListener implements NuomiPopupWindowCommonList.OnSelectListener {

    final HistoryFragment fragment;

    BranchSelectListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onItemSelected(NuomiPopupWindowCommonList.CommonListItem city, NuomiPopupWindowCommonList.CommonListItem branch) {
        // The toggle shows the city's label only when both items are present and the branch id is
        // zero or negative; for a positive branch id the toggle text stays as it was.
        if (!(branch == null || branch.itemId > 0 || city == null)) {
            this.fragment.branchToggle.setText(city.label);
        }
        // The city id and the branch id are both written before the refresh, so the reload reads
        // the new pair together.
        if (this.fragment.selectedType == RecordType.COUPON.getId()) {
            this.fragment.couponFilter.setCityId(city.itemId);
            this.fragment.couponFilter.setBranchId(branch.itemId);
            this.fragment.refreshCoupons();
        } else if (this.fragment.selectedType == RecordType.MEMBER_CARD.getId()) {
            this.fragment.memberCardFilter.setCityId(city.itemId);
            this.fragment.memberCardFilter.setBranchId(branch.itemId);
            this.fragment.refreshMemberCards();
        } else if (this.fragment.selectedType == RecordType.KTV_BOOK.getId()) {
            this.fragment.ktvFilter.setCityId(city.itemId);
            this.fragment.ktvFilter.setBranchId(branch.itemId);
            this.fragment.refreshKtvBooks();
        } else if (this.fragment.selectedType == RecordType.STORE_CARD.getId()) {
            this.fragment.storeCardFilter.setCityId(city.itemId);
            this.fragment.storeCardFilter.setBranchId(branch.itemId);
            this.fragment.refreshStoreCards();
        } else if (this.fragment.selectedType == RecordType.FREE_PAY.getId()) {
            this.fragment.freePayFilter.setCityId(city.itemId);
            this.fragment.freePayFilter.setBranchId(branch.itemId);
            this.fragment.refreshFreePay();
        }
    }

    @Override
    public void onDismiss() {
        StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.history_fragment_all_id), this.fragment.getString(R.string.history_fragment_click_choose_branch_name));
    }
}
