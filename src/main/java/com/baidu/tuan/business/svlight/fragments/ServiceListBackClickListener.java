package com.baidu.tuan.business.svlight.fragments;

import android.view.View;

/**
 * The title bar's back button closes the service list.
 */
class ServiceListBackClickListener implements View.OnClickListener {
    private final ServiceMainFragment fragment;

    ServiceListBackClickListener(ServiceMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.finishActivity();
    }
}
