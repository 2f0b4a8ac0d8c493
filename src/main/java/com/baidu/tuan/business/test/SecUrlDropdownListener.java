/*
 * Shows the mUrlNaSec field's suggestion dropdown on click, but only while the field is attached
 * to a window and has a token for the popup.
 */
package com.baidu.tuan.business.test;

import android.view.View;

class SecUrlDropdownListener implements View.OnClickListener {
    final TestConfigFragment fragment;

    SecUrlDropdownListener(TestConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.mUrlNaSec.getWindowToken() != null) {
            fragment.mUrlNaSec.showDropDown();
        }
    }
}
