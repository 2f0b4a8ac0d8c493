/*
 * Opens the suggestion dropdown of the fragment's mUrlNaHttp2 field on click. It does this only
 * when the field has a window token, since a popup needs an attached window.
 */
package com.baidu.tuan.business.test;

import android.view.View;

class Http2UrlDropdownListener implements View.OnClickListener {
    final TestConfigFragment fragment;

    Http2UrlDropdownListener(TestConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.mUrlNaHttp2.getWindowToken() != null) {
            fragment.mUrlNaHttp2.showDropDown();
        }
    }
}
