/*
 * Switches the history page between record types when a tab is clicked, and each tab's tag must
 * hold its RecordType. The highlight always moves to the clicked tab. Lists, filters and logging
 * change only when the tag's type differs from selectedType. A switch rebuilds the deal and branch
 * lists, resets the new type's filter and reloads it, then logs statistics.
 */
package com.baidu.tuan.business.history;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.history.HistoryFragment.BranchScope;
import com.baidu.tuan.business.history.HistoryFragment.RecordType;
import com.nuomi.merchant.R;

class HistoryTabClickListener implements View.OnClickListener {

    final HistoryFragment fragment;

    HistoryTabClickListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // titleBarView is null before the first click, so only an existing previous tab is
        // deselected.
        if (this.fragment.titleBarView != null) {
            this.fragment.titleBarView.setSelected(false);
        }
        // The clicked view is stored as titleBarView so the next click can clear its highlight.
        this.fragment.titleBarView = v;
        this.fragment.titleBarView.setSelected(true);
        RecordType type = (RecordType) v.getTag();
        // Clicking the tab that is already selected stops here, so its list is not reloaded.
        if (this.fragment.selectedType != type.id) {
            // selectedType is updated first, so every type check below sees the new type.
            this.fragment.selectedType = type.id;
            this.fragment.initDealList();
            this.fragment.initBranchList();
            this.fragment.updateListVisibility();
            // The member-card type gets no deal choice here: its deal row stops taking clicks and
            // its arrow is hidden. Every other type turns both back on.
            if (this.fragment.selectedType == RecordType.MEMBER_CARD.getId()) {
                this.fragment.dealListLayout.setClickable(false);
                this.fragment.dealListArrow.setVisibility(View.GONE);
            } else {
                this.fragment.dealListLayout.setClickable(true);
                this.fragment.dealListArrow.setVisibility(View.VISIBLE);
            }
            // Each type logs its action path. Logins where getLoginIsMaster() returns 1 then reset
            // that type's city and branch to all, while other logins keep them. The deal filter is
            // set to 0 for every type, dropping any deal picked on an earlier visit, and the
            // matching refresh follows.
            if (this.fragment.selectedType == RecordType.COUPON.getId()) {
                ActionLogManager.getInstance().logActionValue("page_history/type_coupon", 1, 0.0d);
                if (BUApplication.getPreference().getLoginIsMaster() == 1) {
                    this.fragment.couponFilter.setCityId(BranchScope.ALL_CITY.getId());
                    this.fragment.couponFilter.setBranchId(BranchScope.ALL_BRANCH.getId());
                }
                this.fragment.couponFilter.setDealId(0);
                this.fragment.refreshCoupons();
            } else if (this.fragment.selectedType == RecordType.MEMBER_CARD.getId()) {
                ActionLogManager.getInstance().logActionValue("page_history/type_membercard", 1, 0.0d);
                if (BUApplication.getPreference().getLoginIsMaster() == 1) {
                    this.fragment.memberCardFilter.setCityId(BranchScope.ALL_CITY.getId());
                    this.fragment.memberCardFilter.setBranchId(BranchScope.ALL_BRANCH.getId());
                }
                this.fragment.memberCardFilter.setDealId(0);
                this.fragment.refreshMemberCards();
            } else if (this.fragment.selectedType == RecordType.KTV_BOOK.getId()) {
                ActionLogManager.getInstance().logActionValue("page_history/type_ktv", 1, 0.0d);
                if (BUApplication.getPreference().getLoginIsMaster() == 1) {
                    this.fragment.ktvFilter.setCityId(BranchScope.ALL_CITY.getId());
                    this.fragment.ktvFilter.setBranchId(BranchScope.ALL_BRANCH.getId());
                }
                this.fragment.ktvFilter.setDealId(0);
                this.fragment.refreshKtvBooks();
            } else if (this.fragment.selectedType == RecordType.STORE_CARD.getId()) {
                ActionLogManager.getInstance().logActionValue("page_history/type_ecard", 1, 0.0d);
                if (BUApplication.getPreference().getLoginIsMaster() == 1) {
                    this.fragment.storeCardFilter.setCityId(BranchScope.ALL_CITY.getId());
                    this.fragment.storeCardFilter.setBranchId(BranchScope.ALL_BRANCH.getId());
                }
                this.fragment.storeCardFilter.setDealId(0);
                this.fragment.refreshStoreCards();
            } else if (this.fragment.selectedType == RecordType.FREE_PAY.getId()) {
                ActionLogManager.getInstance().logActionValue("page_history/type_freepay", 1, 0.0d);
                if (BUApplication.getPreference().getLoginIsMaster() == 1) {
                    this.fragment.freePayFilter.setCityId(BranchScope.ALL_CITY.getId());
                    this.fragment.freePayFilter.setBranchId(BranchScope.ALL_BRANCH.getId());
                }
                this.fragment.freePayFilter.setDealId(0);
                this.fragment.refreshFreePay();
            }
            // This second pass sends the statistics event for the new type and calls
            // logActionValue with the same path again. One switch therefore logs that path twice;
            // moving to the coupon tab records page_history/type_coupon two times.
            if (this.fragment.selectedType == RecordType.COUPON.getId()) {
                StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.history_fragment_all_id), this.fragment.getString(R.string.choosetype_fragment_check_coupon_name));
                ActionLogManager.getInstance().logActionValue("page_history/type_coupon", 1, 0.0d);
            } else if (this.fragment.selectedType == RecordType.STORE_CARD.getId()) {
                StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.history_fragment_all_id), this.fragment.getString(R.string.choosetype_fragment_check_storecard_name));
                ActionLogManager.getInstance().logActionValue("page_history/type_ecard", 1, 0.0d);
            } else if (this.fragment.selectedType == RecordType.FREE_PAY.getId()) {
                StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.history_fragment_all_id), this.fragment.getString(R.string.choosetype_fragment_check_freepay_name));
                ActionLogManager.getInstance().logActionValue("page_history/type_freepay", 1, 0.0d);
            } else if (this.fragment.selectedType == RecordType.KTV_BOOK.getId()) {
                StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.history_fragment_all_id), this.fragment.getString(R.string.choosetype_fragment_check_ktvbook_name));
                ActionLogManager.getInstance().logActionValue("page_history/type_ktv", 1, 0.0d);
            } else if (this.fragment.selectedType == RecordType.MEMBER_CARD.getId()) {
                StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.history_fragment_all_id), this.fragment.getString(R.string.choosetype_fragment_check_membercard_name));
                ActionLogManager.getInstance().logActionValue("page_history/type_membercard", 1, 0.0d);
            }
        }
    }
}
