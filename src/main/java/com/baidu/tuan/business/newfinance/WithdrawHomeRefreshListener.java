/*
 * Reloads the withdraw home data through loadHomeData each time the user pulls the home page's
 * scroll view down to refresh.
 */
package com.baidu.tuan.business.newfinance;

import android.widget.ScrollView;

import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshBase;

class WithdrawHomeRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    final FinanceWithdrawHomeFragment fragment;

    WithdrawHomeRefreshListener(FinanceWithdrawHomeFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
        fragment.loadHomeData();
    }
}
