/*
 * Closes the deal rank fragment's page when the view it is attached to is clicked.
 */
package com.baidu.tuan.business.datacube;

import android.view.View;

class DealRankRetryListener implements View.OnClickListener {

    final DataDealRankFragment owner;

    DealRankRetryListener(DataDealRankFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.closePage();
    }
}
