/*
 * Confirm-button click handler that holds the phone verify fragment and closes its page through
 * closePage.
 */
package com.baidu.tuan.business.security;

import android.view.View;

/**
 * 点击确定时的监听
 */
class PhoneVerifyClickListener implements View.OnClickListener {

    final PhoneVerifyFragment fragment;

    PhoneVerifyClickListener(PhoneVerifyFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Every click closes the page.
     */
    @Override
    public void onClick(View v) {
        fragment.closePage();
    }
}
