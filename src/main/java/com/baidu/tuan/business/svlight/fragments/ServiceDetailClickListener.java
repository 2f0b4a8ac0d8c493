/*
 * Opens the agreement web page of one service when its agreement text is tapped. It passes
 * ProtocolWebViewFragment the service name as the title and the agreement URL to load.
 */
package com.baidu.tuan.business.svlight.fragments;

import android.text.TextUtils;
import android.view.View;

import com.baidu.tuan.business.newfinance.ProtocolWebViewFragment;
import com.baidu.tuan.business.svlight.model.ServiceDetailModel;

/**
 * The agreement text opens the service agreement page, titled with the service name.
 */
class ServiceDetailClickListener implements View.OnClickListener {
    private final OpenServiceFragment fragment;
    /**
     * Bound at construction; its protocolUrl and industryName are read when the text is tapped.
     */
    private final ServiceDetailModel.ServiceDetail serviceDetail;

    ServiceDetailClickListener(OpenServiceFragment fragment, ServiceDetailModel.ServiceDetail serviceDetail) {
        this.fragment = fragment;
        this.serviceDetail = serviceDetail;
    }

    @Override
    public void onClick(View v) {
        // Nothing opens while the fragment is detached or when the service has no agreement URL.
        if (fragment.getActivity() == null || TextUtils.isEmpty(serviceDetail.protocolUrl)) {
            return;
        }
        fragment.startActivity(ProtocolWebViewFragment.createIntent(serviceDetail.industryName, serviceDetail.protocolUrl));
    }
}
