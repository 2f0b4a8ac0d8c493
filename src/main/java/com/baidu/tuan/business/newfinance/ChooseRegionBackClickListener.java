/*
 * Back-button handler for the region page that only calls the region fragment's closePage, setting
 * no result.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

class ChooseRegionBackClickListener implements View.OnClickListener {
    final ChooseRegionFragment fragment;

    ChooseRegionBackClickListener(ChooseRegionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.closePage();
    }
}
