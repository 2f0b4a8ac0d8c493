/*
 * Connects the select screen's pull-to-refresh and load-more gestures to its presenter. Each
 * callback sets the presenter's load type before calling the matching select-address request, so
 * the type matches the request that follows.
 */
package com.baidu.merchant.sv.ui.address;

import com.baidu.merchant.sv.base.loading.LoadPresenter;
import com.baidu.tuan.businesslib.widget.xrecyclerview.XRecyclerView;

class AddressSelectLoadListener implements XRecyclerView.LoadingListener {
    final AddressSelectActivity activity;

    AddressSelectLoadListener(AddressSelectActivity activity) {
        this.activity = activity;
    }

    // Pull to refresh
    @Override
    public void onRefresh() {
        activity.presenter.setLoadType(LoadPresenter.LoadType.REFRESH);
        activity.presenter.refreshSelectAddresses();
    }

    // Load more
    @Override
    public void onLoadMore() {
        activity.presenter.setLoadType(LoadPresenter.LoadType.LOAD_MORE);
        activity.presenter.loadMoreSelectAddresses();
    }
}
