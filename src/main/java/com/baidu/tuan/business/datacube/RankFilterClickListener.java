/*
 * Handles clicks on the ranking type filters, where each clicked view's tag holds its ranking
 * type. Choosing a different type updates the fragment's bus type, selected index and selected
 * view, then refreshes. Clicks on the coupon, store card and free pay types are logged even when
 * the type is unchanged.
 */
package com.baidu.tuan.business.datacube;

import android.view.View;

import com.baidu.tuan.business.common.util.ActionLogManager;

class RankFilterClickListener implements View.OnClickListener {

    final DataRankingFragment owner;

    RankFilterClickListener(DataRankingFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        DataRankingFragment.RankingType rankingType = (DataRankingFragment.RankingType) v.getTag();
        // A view with no ranking type tag is ignored entirely, with no state change and no log
        // entry.
        if (rankingType != null) {
            if (owner.busType != rankingType.getId()) {
                owner.busType = rankingType.getId();
                owner.selectedIndex = rankingType.getIndex();
                // The fragment's selected view must already be set before the first type change,
                // because it is deselected here without a null check.
                owner.selectedTab.setSelected(false);
                owner.selectedTab = v;
                owner.selectedTab.setSelected(true);
                owner.refreshView();
            }
            if (rankingType.equals(DataRankingFragment.RankingType.COUPON)) {
                ActionLogManager.getInstance().logActionValue("page_data_rank/filter_coupon/click",
                        1, 0d);
            } else if (rankingType.equals(DataRankingFragment.RankingType.STORE_CARD)) {
                ActionLogManager.getInstance().logActionValue(
                        "page_data_rank/filter_storecard/click", 1, 0d);
            } else if (rankingType.equals(DataRankingFragment.RankingType.FREE_PAY)) {
                ActionLogManager.getInstance().logActionValue("page_data_rank/filter_freepay/click",
                        1, 0d);
            }
        }
    }
}
