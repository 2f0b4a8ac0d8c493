/*
 * Pull-to-refresh listener for MineFragment's ScrollView. Each pull calls loadData(true) on the
 * fragment.
 */
package com.baidu.tuan.business.mine;

import android.widget.ScrollView;

import com.baidu.tuan.business.view.pulltorefresh.lib.PullToRefreshBase;

class MineRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    final MineFragment fragment;

    MineRefreshListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
        fragment.loadData(true);
    }
}
