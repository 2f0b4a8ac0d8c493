/*
 * Relays TabLayout events to BaseTabActivity. A selection jumps the pager to that page without
 * animation before calling onTabSelected, and a repeat tap is passed on as onTabUnselected.
 */
package com.baidu.tuan.business.home;

import android.view.View;

class TabSelectionAdapter implements TabLayout.OnTabSelectListener {
    final BaseTabActivity tabActivity;

    TabSelectionAdapter(BaseTabActivity tabActivity) {
        this.tabActivity = tabActivity;
    }

    @Override
    public void onTabSelected(int position, View v) {
        tabActivity.viewPager.setCurrentItem(position, false);
        tabActivity.onTabSelected(position, v);
    }

    @Override
    public void onTabReselected(int position, View v) {
        tabActivity.onTabUnselected(position, v);
    }
}
