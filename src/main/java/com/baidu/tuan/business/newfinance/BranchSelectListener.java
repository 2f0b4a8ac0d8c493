/*
 * Applies a branch picked in the popup list to the income query, updates the branch label, and
 * reloads the income list only when the chosen firm id really changes.
 */
package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.view.NuomiPopupWindowCommonList;
import com.nuomi.merchant.R;

class BranchSelectListener implements NuomiPopupWindowCommonList.OnSelectListener {
    final FinanceIncomeFragment fragment;

    BranchSelectListener(FinanceIncomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onItemSelected(NuomiPopupWindowCommonList.CommonListItem city, NuomiPopupWindowCommonList.CommonListItem current) {
        // A null selection or the firm id already in the query does nothing: picking the current
        // branch again sends no request.
        if (current != null && this.fragment.queryParams.getFirmId() != current.itemId) {
            // id 0 stands for all branches
            if (current.itemId == 0) {
                this.fragment.dealBranchView.setText(this.fragment.getString(R.string.finance_income_branch_all));
            } else {
                this.fragment.dealBranchView.setText(current.label);
            }
            this.fragment.queryParams.setFirmId(current.itemId);
            this.fragment.refreshIfChanged();
        }
    }
}
