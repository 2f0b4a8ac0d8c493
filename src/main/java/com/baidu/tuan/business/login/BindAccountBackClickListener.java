/*
 * Closes the bind-account page when the attached view is tapped, by delegating to the fragment's
 * closePage.
 */
package com.baidu.tuan.business.login;

import android.view.View;

/**
 * 点击时关闭页面的监听器.
 */
class BindAccountBackClickListener implements View.OnClickListener {

    final BindAccountFragment owner;

    BindAccountBackClickListener(final BindAccountFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.closePage();
    }

}
