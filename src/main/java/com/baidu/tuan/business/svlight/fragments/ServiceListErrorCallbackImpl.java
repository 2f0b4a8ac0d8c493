package com.baidu.tuan.business.svlight.fragments;

import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.svlight.presenter.ServiceListPresenter;

/**
 * A failed load ends the pull and shows the message; the list keeps what it showed.
 */
class ServiceListErrorCallbackImpl implements ServiceListPresenter.ServiceListErrorCallback {
    private final ServiceMainFragment fragment;

    ServiceListErrorCallbackImpl(ServiceMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadFailed(String errMsg) {
        fragment.listView.onRefreshComplete();
        if (fragment.getActivity() != null) {
            ToastUtils.showCenterToastText(errMsg);
        }
    }
}
