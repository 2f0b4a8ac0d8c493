package com.baidu.tuan.business.datacube;

import android.view.View;

/**
 * The title bar's back button: closes the page.
 */
class BizBackListener implements View.OnClickListener {

    final DataBizFragment fragment;

    BizBackListener(DataBizFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.closePage();
    }
}
