package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.view.DealTypeFilterView;
import com.nuomi.merchant.R;

class DealTypeSelectListener implements DealTypeFilterView.DealTypeSelectListener {
    final FinanceIncomeFragment fragment;

    DealTypeSelectListener(FinanceIncomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShown() {
    }

    @Override
    public void onTypeSelected(int type, String title) {
        // The same type or an empty title is ignored. A new type resets dealId to 0 (all deals of
        // the type), and it reloads through listLoader directly.
        if (type != this.fragment.queryParams.getDealType() && !CommonUtils.isEmpty(title)) {
            this.fragment.dealTitleView.setText(R.string.finance_deal_title_all);
            this.fragment.queryParams.setDealId(0L);
            this.fragment.queryParams.setDealType(type);
            this.fragment.dealTitlePopup.setSelectedType(type);
            this.fragment.listLoader.setRefreshing(true);
            this.fragment.listLoader.requestData();
        }
    }

    @Override
    public void onDismissed() {
    }
}
