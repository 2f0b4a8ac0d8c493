/*
 * Click listener that closes the page hosting the rank fragment.
 */
package com.baidu.tuan.business.datacube;

import android.view.View;

class BizRankRetryListener implements View.OnClickListener {

    final DataBizRankFragment rankFragment;

    BizRankRetryListener(DataBizRankFragment fragment) {
        this.rankFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        rankFragment.closePage();
    }
}
