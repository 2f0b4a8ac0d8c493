/*
 * Handler for the first-level list on the region page. The tapped position goes straight to the
 * fragment's selectProvince, with no lookup done here.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;
import android.widget.AdapterView;

class ChooseRegionItemClickListener implements AdapterView.OnItemClickListener {

    final ChooseRegionFragment fragment;

    ChooseRegionItemClickListener(ChooseRegionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int p, long m) {
        this.fragment.selectProvince(p);
    }
}
