/*
 * Copies the data fragment's selected sub-tab into HomeActivity.subTabIndex, which is reused when
 * the data tab is loaded or opened.
 */
package com.baidu.tuan.business.home;

import com.baidu.tuan.business.datacube.DataTabFragment;

class DataTabIndexListener implements DataTabFragment.TabSelectionListener {
    final HomeActivity activity;

    DataTabIndexListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int index) {
        activity.subTabIndex = index;
    }
}
