/*
 * Closes the choose-account page when the attached view is tapped, through the fragment's
 * closePage.
 */
package com.baidu.tuan.business.login;

import android.view.View;

/**
 * 点击时关闭页面的监听器.
 */
class ChooseAccountBackClickListener implements View.OnClickListener {

    final ChooseAccountFragment owner;

    ChooseAccountBackClickListener(final ChooseAccountFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.closePage();
    }

}
