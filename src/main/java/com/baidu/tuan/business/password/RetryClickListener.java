/*
 * Closes the FindPasswordByPhoneFragment page when clicked, through its closePage method.
 */
package com.baidu.tuan.business.password;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final FindPasswordByPhoneFragment fragment;

    RetryClickListener(FindPasswordByPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.closePage();
    }
}
