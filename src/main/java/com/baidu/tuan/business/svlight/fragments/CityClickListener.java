/*
 * Click handler that clears two flags on the owning tab list fragment and then starts the city
 * list activity through that fragment.
 */
package com.baidu.tuan.business.svlight.fragments;

import android.content.Intent;
import android.view.View;

import com.baidu.merchant.sv.ui.cityselect.CityListActivity;

class CityClickListener implements View.OnClickListener {
    final SVTabListFragment tabListFragment;

    CityClickListener(SVTabListFragment parent) {
        this.tabListFragment = parent;
    }

    @Override
    public void onClick(View v) {
        /**切换城市的时候*/
        tabListFragment.simpleLoad = false;
        tabListFragment.cityPending = false;

        Intent intent = CityListActivity.createIntent();
        tabListFragment.startActivity(intent);
    }
}
