/*
 * Forwards a tap on the city column to selectCity, which swaps the merchant list and the
 * highlight. The position refers to the city list currently displayed, filtered or not.
 */
package com.baidu.tuan.business.branch;

import android.view.View;
import android.widget.AdapterView;

/**
 * 城市点击
 */

class CityClickListener implements AdapterView.OnItemClickListener {
    final ChooseBranchBizFragment fragment;

    CityClickListener(ChooseBranchBizFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.selectCity(position);
    }
}
