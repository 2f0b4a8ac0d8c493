package com.baidu.tuan.business.home;

import android.view.View;

/**
 * A tapped tab shows its page and tells the activity which tab was left and which was chosen.
 */
class TabListener implements TabLayout.OnTabSelectListener {
    final BaseTabActivity activity;
    private int lastPosition = -1;
    private View lastView;

    TabListener(BaseTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int position, View v) {
        if (lastPosition >= 0) {
            activity.onTabUnselected(lastPosition, lastView);
        }
        lastPosition = position;
        lastView = v;
        activity.viewPager.setCurrentItem(position, false);
        activity.onTabSelected(position, v);
    }

    /**
     * Tapping the shown tab again keeps its page as it is.
     */
    @Override
    public void onTabReselected(int position, View v) {
    }
}
