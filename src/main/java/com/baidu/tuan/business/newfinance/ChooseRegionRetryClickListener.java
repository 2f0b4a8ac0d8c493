/*
 * Retry button handler for the region page; each tap asks the fragment to request the region list
 * again via requestRegionList.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

class ChooseRegionRetryClickListener implements View.OnClickListener {
    final ChooseRegionFragment fragment;

    ChooseRegionRetryClickListener(ChooseRegionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.requestRegionList();
    }
}
