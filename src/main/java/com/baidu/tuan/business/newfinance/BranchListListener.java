/*
 * Forwards loaded city branch groups from the branch request callback to the income fragment so it
 * can show the branch filter.
 */
package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.branch.model.BranchResponse;

class BranchListListener implements FinanceIncomeFragment.BranchListener {
    final FinanceIncomeFragment fragment;

    BranchListListener(FinanceIncomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBranchesLoaded(BranchResponse.CityBranches[] branches) {
        this.fragment.showBranchFilter(branches);
    }
}
