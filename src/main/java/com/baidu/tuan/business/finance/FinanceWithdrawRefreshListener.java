/*
 * Connects the pull-to-refresh scroll view to the withdraw-info request.
 * FinanceWithdrawInfoCallback ends the refresh indicator on both success and error.
 */
package com.baidu.tuan.business.finance;

import android.widget.ScrollView;

import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshBase;

/**
 * 刷新页面
 */
class FinanceWithdrawRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    final FinanceWithdrawFragment fragment;

    FinanceWithdrawRefreshListener(FinanceWithdrawFragment financeWithdrawFragment) {
        this.fragment = financeWithdrawFragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
        this.fragment.requestWithdrawInfo();
    }
}
