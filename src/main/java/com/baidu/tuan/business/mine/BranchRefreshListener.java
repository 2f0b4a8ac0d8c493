package com.baidu.tuan.business.mine;

import android.widget.ListView;

import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshBase;

/**
 * Calling a reloads the user list through loadUsers. The b callback has an empty body, so it does
 * nothing.
 */
class BranchRefreshListener implements PullToRefreshBase.f<ListView> {
    final BranchManagementFragment fragment;

    BranchRefreshListener(BranchManagementFragment branchManagementfragment) {
        this.fragment = branchManagementfragment;
    }

    @Override
    public void a(PullToRefreshBase<ListView> pulltorefreshbase) {
        fragment.loadUsers();
    }

    @Override
    public void b(PullToRefreshBase<ListView> pulltorefreshbase) {
    }
}
