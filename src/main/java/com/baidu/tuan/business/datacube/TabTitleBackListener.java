/*
 * Back button handler for the data center's custom title bar; a click closes the page hosting the
 * tab fragment.
 */
package com.baidu.tuan.business.datacube;

import android.view.View;

class TabTitleBackListener implements View.OnClickListener {

    final DataTabFragment tabFragment;

    TabTitleBackListener(DataTabFragment fragment) {
        this.tabFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        tabFragment.closePage();
    }
}
