/*
 * Opens the mUrlNa field's suggestion dropdown on click, but only while the field has a window
 * token to attach the popup to.
 */
package com.baidu.tuan.business.test;

import android.view.View;

class NaUrlDropdownListener implements View.OnClickListener {
    final TestConfigFragment fragment;

    NaUrlDropdownListener(TestConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.mUrlNa.getWindowToken() != null) {
            fragment.mUrlNa.showDropDown();
        }
    }
}
