package com.baidu.tuan.business.svlight.fragments;

import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.svlight.model.SvLightConfigResponse;
import com.baidu.tuan.business.svlight.presenter.ServiceProtocolPresenter;

/**
 * Opens the light app of a clicked service once its configuration is loaded, titled with the
 * name the click left in pendingName.
 */
class ServiceProtocolCallbackImpl implements ServiceProtocolPresenter.ServiceProtocolCallback {
    private final ServiceMainFragment fragment;

    ServiceProtocolCallbackImpl(ServiceMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProtocolLoaded(SvLightConfigResponse.SvLightConfig config) {
        if (config != null && fragment.getActivity() != null) {
            fragment.startActivity(SVTabListFragment.createIntent(config, fragment.pendingName));
        }
    }

    @Override
    public void onProtocolFailed(String errMsg) {
        if (fragment.getActivity() != null) {
            ToastUtils.showCenterToastText(errMsg);
        }
    }
}
