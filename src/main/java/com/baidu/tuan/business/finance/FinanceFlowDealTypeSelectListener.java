/*
 * Handles the deal type filter popup. It logs when the popup is shown. On a new type, it resets
 * the deal filter, tells the deal popup the type and starts a fresh load of the flow list.
 */
package com.baidu.tuan.business.finance;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.view.DealTypeFilterView;
import com.nuomi.merchant.R;
import com.baidu.tuan.business.common.util.StatHelper2;

class FinanceFlowDealTypeSelectListener implements DealTypeFilterView.DealTypeSelectListener {
    final FinanceFlowFragment fragment;

    FinanceFlowDealTypeSelectListener(FinanceFlowFragment financeFlowFragment) {
        this.fragment = financeFlowFragment;
    }

    @Override
    public void onShown() {
        StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.finance_flow_fragment_stat_all_id), this.fragment.getString(R.string.finance_flow_fragment_click_deal_type_name));
    }

    @Override
    public void onTypeSelected(int code, String name) {
        // A repeat of the current type, or an empty name, is ignored.
        if (code != this.fragment.filterParams.getDealType() && !CommonUtils.isEmpty(name)) {
            this.fragment.dealTitleText.setText(R.string.finance_deal_title_all);
            // A new type resets the deal to 0 (all) and the title to match.
            this.fragment.filterParams.setDealId(0L);
            this.fragment.filterParams.setDealType(code);
            // The deal popup is given the type so its list matches. The load is then started
            // directly on the loader with refreshing shown, rather than through reloadIfChanged.
            this.fragment.dealTitlePopup.setSelectedType(code);
            this.fragment.listLoader.setRefreshing(true);
            this.fragment.listLoader.requestData();
            // Code 0 logs the all-types event. Any other code logs a per-type event whose text is
            // formatted with the type's name.
            if (code == 0) {
                StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.finance_flow_fragment_stat_all_id), this.fragment.getString(R.string.finance_flow_fragment_click_all_deal_type_name));
            } else {
                StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.finance_flow_fragment_stat_all_id), this.fragment.getString(R.string.finance_flow_fragment_click_each_deal_name, name));
            }
        }
    }

    @Override
    public void onDismissed() {
    }
}
