/*
 * Switches the out-pay income tab by moving the selected highlight and reloading the list for the
 * new status.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

class OutpayIncomeTabClickListener implements View.OnClickListener{
    final FinanceOutpayIncomeItemDetailFragment fragment;

    OutpayIncomeTabClickListener(FinanceOutpayIncomeItemDetailFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.titleBar != null)
            fragment.titleBar.setSelected(false);
        fragment.titleBar = view;
        fragment.titleBar.setSelected(true);
        // Each tab view must carry an OutpayStatus tag. Its id becomes fragment.selectedId, which
        // IncomeDetailPageLoader sends as detailType.
        FinanceOutpayIncomeItemDetailFragment.OutpayStatus outpayStatus = (FinanceOutpayIncomeItemDetailFragment.OutpayStatus)view.getTag();
        // Tapping the tab that is already selected only re-highlights it. The list is cleared and
        // fetched again only when the id changes and both adapter and listManager exist.
        if (fragment.selectedId != outpayStatus.id){
            fragment.selectedId = outpayStatus.id;
            if ((fragment.adapter != null) && (fragment.listManager != null)){
                fragment.adapter.clear();
                fragment.listManager.setRefreshing(true);
                fragment.listManager.requestData();
            }
        }
    }
}
