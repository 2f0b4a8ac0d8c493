/*
 * Closes the phone login page through the fragment's closePage when the attached view is tapped.
 */
package com.baidu.tuan.business.login;

import android.view.View;

/**
 * 点击时关闭页面的监听器.
 */
class RetryClickListener implements View.OnClickListener {

    final PhoneLoginFragment owner;

    RetryClickListener(final PhoneLoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.closePage();
    }

}
