/*
 * Handles the outcome of loading a light app's configuration after the service was opened. On
 * success it opens the service tab list with the config and the industry name, then finishes this
 * activity. On failure it shows the message and the page stays.
 */
package com.baidu.tuan.business.svlight.fragments;

import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.svlight.model.SvLightConfigResponse;
import com.baidu.tuan.business.svlight.presenter.ServiceProtocolPresenter;

/**
 * The opened light app's configuration is in: show the app in place of this page.
 */
class OpenServiceFlowCallback implements ServiceProtocolPresenter.ServiceProtocolCallback {
    private final OpenServiceFragment fragment;

    OpenServiceFlowCallback(OpenServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProtocolLoaded(SvLightConfigResponse.SvLightConfig config) {
        if (fragment.getActivity() == null) {
            return;
        }
        // A null config still finishes the page, just without opening the app.
        if (config != null) {
            fragment.startActivity(SVTabListFragment.createIntent(config, fragment.industryName));
        }
        fragment.finishActivity();
    }

    @Override
    public void onProtocolFailed(String errMsg) {
        // The message is skipped once the page has gone.
        if (fragment.getActivity() != null) {
            ToastUtils.showCenterToastText(errMsg);
        }
    }
}
