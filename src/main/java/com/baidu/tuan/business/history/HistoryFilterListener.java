/*
 * Handles the deal popup for the history page. A picked deal becomes the current record type's
 * deal filter, and loaded deal data is cached per record type. Each loaded batch also rebuilds the
 * branch options for its type from that type's current deal. Deal choices compare and store
 * dealgroupid rather than dealid, so each filter's dealId holds the group id. Opening the popup is
 * logged.
 */
package com.baidu.tuan.business.history;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.history.HistoryFragment.BranchScope;
import com.baidu.tuan.business.history.HistoryFragment.RecordType;
import com.baidu.tuan.business.history.model.CityDealResponse.CityDealData;
import com.baidu.tuan.business.view.ProjectPopupWindow;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class HistoryFilterListener implements ProjectPopupWindow.PopupListener {

    final HistoryFragment fragment;

    HistoryFilterListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDealSelected(long dealid, long dealgroupid) {
        // Only the shown type is checked, and a choice equal to its filter's dealId does nothing,
        // not even a refresh. Otherwise logins where getLoginIsMaster() returns 1 reload branch
        // options for the new deal and reset the toggle and filter to all cities and all branches;
        // other logins keep their city and branch. The deal id is stored just before the refresh,
        // so the reload uses it.
        if (this.fragment.selectedType == RecordType.COUPON.getId()) {
            if (this.fragment.couponFilter.dealId != dealgroupid) {
                if (BUApplication.getPreference().getLoginIsMaster() == 1) {
                    this.fragment.loadBranchOptions(dealid, dealgroupid);
                    this.fragment.branchToggle.setText(BranchScope.ALL_CITY.getName());
                    this.fragment.couponFilter.setCityId(BranchScope.ALL_CITY.getId());
                    this.fragment.couponFilter.setBranchId(BranchScope.ALL_BRANCH.getId());
                }
                this.fragment.couponFilter.setDealId(dealgroupid);
                this.fragment.refreshCoupons();
            }
        } else if (this.fragment.selectedType == RecordType.MEMBER_CARD.getId()) {
            if (this.fragment.memberCardFilter.dealId != dealgroupid) {
                if (BUApplication.getPreference().getLoginIsMaster() == 1) {
                    this.fragment.loadBranchOptions(dealid, dealgroupid);
                    this.fragment.branchToggle.setText(BranchScope.ALL_CITY.getName());
                    this.fragment.memberCardFilter.setCityId(BranchScope.ALL_CITY.getId());
                    this.fragment.memberCardFilter.setBranchId(BranchScope.ALL_BRANCH.getId());
                }
                this.fragment.memberCardFilter.setDealId(dealgroupid);
                this.fragment.refreshMemberCards();
            }
        } else if (this.fragment.selectedType == RecordType.KTV_BOOK.getId()) {
            if (this.fragment.ktvFilter.dealId != dealgroupid) {
                if (BUApplication.getPreference().getLoginIsMaster() == 1) {
                    this.fragment.loadBranchOptions(dealid, dealgroupid);
                    this.fragment.branchToggle.setText(BranchScope.ALL_CITY.getName());
                    this.fragment.ktvFilter.setCityId(BranchScope.ALL_CITY.getId());
                    this.fragment.ktvFilter.setBranchId(BranchScope.ALL_BRANCH.getId());
                }
                this.fragment.ktvFilter.setDealId(dealgroupid);
                this.fragment.refreshKtvBooks();
            }
        } else if (this.fragment.selectedType == RecordType.STORE_CARD.getId()) {
            if (this.fragment.storeCardFilter.dealId != dealgroupid) {
                if (BUApplication.getPreference().getLoginIsMaster() == 1) {
                    this.fragment.loadBranchOptions(dealid, dealgroupid);
                    this.fragment.branchToggle.setText(BranchScope.ALL_CITY.getName());
                    this.fragment.storeCardFilter.setCityId(BranchScope.ALL_CITY.getId());
                    this.fragment.storeCardFilter.setBranchId(BranchScope.ALL_BRANCH.getId());
                }
                this.fragment.storeCardFilter.setDealId(dealgroupid);
                this.fragment.refreshStoreCards();
            }
        } else if (this.fragment.selectedType == RecordType.FREE_PAY.getId() && this.fragment.freePayFilter.dealId != dealgroupid) {
            if (BUApplication.getPreference().getLoginIsMaster() == 1) {
                this.fragment.loadBranchOptions(dealid, dealgroupid);
                this.fragment.branchToggle.setText(BranchScope.ALL_CITY.getName());
                this.fragment.freePayFilter.setCityId(BranchScope.ALL_CITY.getId());
                this.fragment.freePayFilter.setBranchId(BranchScope.ALL_BRANCH.getId());
            }
            this.fragment.freePayFilter.setDealId(dealgroupid);
            this.fragment.refreshFreePay();
        }
    }

    @Override
    public void onDealLoaded(long id, CityDealData dealData, boolean isFirst) {
        // A null dealData changes nothing. The id is compared below with each RecordType id, so
        // the caches are keyed by record type.
        if (dealData != null) {
            // The three maps are filled lazily, so the first load for a type creates its deal,
            // branch and city lists.
            List dealGroups = (List) this.fragment.dealsByType.get(id);
            if (dealGroups == null) {
                dealGroups = new ArrayList();
                this.fragment.dealsByType.put(id, dealGroups);
            }
            List branches = (List) this.fragment.merchantsByType.get(id);
            if (branches == null) {
                branches = new ArrayList();
                this.fragment.merchantsByType.put(id, branches);
            }
            List cities = (List) this.fragment.citiesByType.get(id);
            if (cities == null) {
                cities = new ArrayList();
                this.fragment.citiesByType.put(id, cities);
            }
            // A first batch replaces all three lists, and later batches only append deals, so
            // branches and cities stay as the first batch left them. For example, a first batch of
            // 20 deals followed by a batch of 15 leaves 35 deals.
            if (isFirst) {
                dealGroups.clear();
                dealGroups.addAll(Arrays.asList(dealData.deal));
                branches.clear();
                branches.addAll(Arrays.asList(dealData.merchant));
                cities.clear();
                cities.addAll(Arrays.asList(dealData.city));
            } else {
                dealGroups.addAll(Arrays.asList(dealData.deal));
            }
            // Only the type matching id rebuilds its branch options, using the deal its filter
            // holds; a null filter skips the rebuild.
            if (id == RecordType.COUPON.getId() && this.fragment.couponFilter != null) {
                this.fragment.loadBranchOptions(id, this.fragment.couponFilter.getDealId());
            } else if (id == RecordType.MEMBER_CARD.getId() && this.fragment.memberCardFilter != null) {
                this.fragment.loadBranchOptions(id, this.fragment.memberCardFilter.getDealId());
            } else if (id == RecordType.KTV_BOOK.getId() && this.fragment.ktvFilter != null) {
                this.fragment.loadBranchOptions(id, this.fragment.ktvFilter.getDealId());
            } else if (id == RecordType.STORE_CARD.getId() && this.fragment.storeCardFilter != null) {
                this.fragment.loadBranchOptions(id, this.fragment.storeCardFilter.getDealId());
            } else if (id == RecordType.FREE_PAY.getId() && this.fragment.freePayFilter != null) {
                this.fragment.loadBranchOptions(id, this.fragment.freePayFilter.getDealId());
            }
        }
    }

    @Override
    public void onShow() {
        // Opening the popup records a statistics event, while hiding it does nothing.
        StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.history_fragment_all_id), this.fragment.getString(R.string.history_fragment_click_choose_deal_name));
    }

    @Override
    public void onHide() {
    }
}
