/*
 * Handles the deal filter popup of the finance flow. It logs an event when the popup is shown.
 * When a different deal is picked, it stores the deal in the filter params, reloads and logs which
 * kind of pick was made.
 */
package com.baidu.tuan.business.finance;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.view.DealListFilterView;
import com.nuomi.merchant.R;
import com.baidu.tuan.business.common.util.StatHelper2;

class FinanceFlowDealSelectListener implements DealListFilterView.OnSelectListener {
    final FinanceFlowFragment fragment;

    FinanceFlowDealSelectListener(FinanceFlowFragment financeFlowFragment) {
        this.fragment = financeFlowFragment;
    }

    @Override
    public void onShown() {
        StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.finance_flow_fragment_stat_all_id), this.fragment.getString(R.string.finance_flow_fragment_click_deal_name));
    }

    @Override
    public void onSelect(long dealId) {
        // Picking the deal already in the filter does nothing, so no reload and no event are sent.
        if (this.fragment.filterParams.getDealId() != dealId) {
            this.fragment.filterParams.setDealId(dealId);
            this.fragment.reloadIfChanged();
            // Deal id 0 stands for all deals and logs its own event; any other id logs the
            // other-deal event.
            if (dealId == 0) {
                StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.finance_flow_fragment_stat_all_id), this.fragment.getString(R.string.finance_flow_fragment_click_all_deal_name));
            } else {
                StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.finance_flow_fragment_stat_all_id), this.fragment.getString(R.string.finance_flow_fragment_click_other_deal_name));
            }
        }
    }

    @Override
    public void onDismissed() {
    }
}
