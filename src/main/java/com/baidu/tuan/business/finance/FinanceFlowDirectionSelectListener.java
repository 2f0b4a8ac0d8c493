/*
 * Handles the money flow direction popup. When an item with a new money type is picked, it updates
 * the label and the filter params, reloads the list and logs an event for that flow type.
 */
package com.baidu.tuan.business.finance;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.view.NuomiPopupWindowCommonList;
import com.nuomi.merchant.R;
import com.baidu.tuan.business.common.util.StatHelper2;

class FinanceFlowDirectionSelectListener implements NuomiPopupWindowCommonList.OnSelectListener {
    final FinanceFlowFragment fragment;

    FinanceFlowDirectionSelectListener(FinanceFlowFragment financeFlowFragment) {
        this.fragment = financeFlowFragment;
    }

    @Override
    public void onDismiss() {
        StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.finance_flow_fragment_stat_all_id), this.fragment.getString(R.string.finance_flow_fragment_click_direction_name));
    }

    @Override
    public void onItemSelected(NuomiPopupWindowCommonList.CommonListItem commonListItem, NuomiPopupWindowCommonList.CommonListItem commonListItem2) {
        // A null item, or a pick of the current money type, is ignored.
        if (commonListItem != null && this.fragment.filterParams.getMoneyType() != commonListItem.itemId) {
            this.fragment.flowDirectionText.setText(commonListItem.label);
            // itemId is a long, narrowed to int for the filter params.
            this.fragment.filterParams.setMoneyType((int) commonListItem.itemId);
            this.fragment.reloadIfChanged();
            // Only the pending-settle, income and pay-money ids log an event; other ids update the
            // filter without one.
            if (commonListItem.itemId == FinanceFlowFragment.FlowType.PENDINGSETTLE.getId()) {
                StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.finance_flow_fragment_stat_all_id), this.fragment.getString(R.string.finance_flow_fragment_click_pending_settle_name));
            } else if (commonListItem.itemId == FinanceFlowFragment.FlowType.INCOME.getId()) {
                StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.finance_flow_fragment_stat_all_id), this.fragment.getString(R.string.finance_flow_fragment_click_income_name));
            } else if (commonListItem.itemId == FinanceFlowFragment.FlowType.PAYMONEY.getId()) {
                StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.finance_flow_fragment_stat_all_id), this.fragment.getString(R.string.finance_flow_fragment_click_paymoney_name));
            }
        }
    }

    /**
     * Resetting the popup leaves the filter as it is.
     */
    @Override
    public void onReset() {
    }
}
