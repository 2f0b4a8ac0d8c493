/*
 * Connects the pull-to-refresh list to the branch management fragment, which it receives once at
 * construction and keeps for every gesture.
 */
package com.baidu.tuan.business.mine;

import android.widget.ListView;

import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshBase;

/**
 * Pulling down reloads the user list through loadUsers. Pulling up does nothing.
 */
class BranchRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final BranchManagementFragment fragment;

    BranchRefreshListener(BranchManagementFragment branchManagementfragment) {
        this.fragment = branchManagementfragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {
        // Each pull-down starts a new load, even if a previous one has not finished.
        fragment.loadUsers();
    }

    /**
     * Left empty, so rows are only ever reloaded from the top of the list.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {
    }
}
