package com.baidu.tuan.business.svlight.fragments;

import android.view.View;

import com.baidu.tuan.business.svlight.model.ServiceListModel;
import com.baidu.tuan.business.svlight.presenter.ServiceListPresenter;

/**
 * Shows a loaded service list: the opened services in the header pager (hidden when there are
 * none) and the services on offer in the list.
 */
class ServiceListCallbackImpl implements ServiceListPresenter.ServiceListCallback {
    private final ServiceMainFragment fragment;

    ServiceListCallbackImpl(ServiceMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadComplete(ServiceListModel.ServiceListData data) {
        fragment.listView.onRefreshComplete();
        if (data == null || fragment.getActivity() == null) {
            return;
        }
        // The lists are refilled in place: the pager adapter keeps a reference to mineServices.
        fragment.mineServices.clear();
        if (data.myServices != null) {
            fragment.mineServices.addAll(data.myServices);
        }
        fragment.pagerAdapter.setItems(fragment.mineServices);
        fragment.serviceContainer.setVisibility(fragment.mineServices.isEmpty() ? View.GONE : View.VISIBLE);
        fragment.pageIndicator.setVisibility(
                fragment.mineServices.size() <= ServiceMainFragment.PAGE_SIZE ? View.GONE : View.VISIBLE);

        fragment.goodsList.clear();
        if (data.industries != null) {
            fragment.goodsList.addAll(data.industries);
        }
        fragment.goodsAdapter.clear();
        fragment.goodsAdapter.addAll(fragment.goodsList);
        fragment.goodsAdapter.notifyDataSetChanged();
    }
}
