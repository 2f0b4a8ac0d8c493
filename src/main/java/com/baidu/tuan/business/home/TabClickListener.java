/*
 * Turns a click on a bottom tab view into a selection. The view's tag holds its position, and
 * TabLayout's selection fields decide between a select and a reselect event for its listener.
 */
package com.baidu.tuan.business.home;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final TabLayout tabLayout;

    TabClickListener(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        if (tabLayout.selectedIndex != position) {
            // The listener runs before selectedIndex changes and receives the tab's red-dot view,
            // not the tapped tab view.
            if (tabLayout.listener != null) {
                tabLayout.listener.onTabSelected(position, tabLayout.redDotViews[position]);
            }
            tabLayout.selectedView.setSelected(false);
            v.setSelected(true);
            tabLayout.selectedIndex = position;
            tabLayout.selectedView = v;
        } else {
            if (tabLayout.listener != null) {
                tabLayout.listener.onTabReselected(position, tabLayout.redDotViews[position]);
            }
        }
    }
}
