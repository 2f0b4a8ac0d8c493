/*
 * Keeps the ad pager cycling by jumping away from its end positions once scrolling has settled.
 */
package com.baidu.tuan.business.view;

import android.support.v4.view.ViewPager;

import com.baidu.tuan.businesscore.util.LogUtil2;

class HomeAdPageChangeListener implements ViewPager.OnPageChangeListener {
    final HomeAdXView owner;

    HomeAdPageChangeListener(HomeAdXView homeadxview) {
        owner = homeadxview;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // This runs only with four or more pages and only in the idle state. Position 0 jumps to
        // count minus 2, and the last position jumps to 1, with no animation. With 6 pages, 0 goes
        // to 4 and 5 goes to 1.
        if(owner.adapter.getCount() >= 4 && state == ViewPager.SCROLL_STATE_IDLE) {
            LogUtil2.log("curitem", (new StringBuilder()).append(owner.viewPager.getCurrentItem()).toString());
            if(owner.viewPager.getCurrentItem() == 0) {
                owner.viewPager.setCurrentItem(owner.adapter.getCount() - 2, false);
            } else {
                if(owner.viewPager.getCurrentItem() == owner.adapter.getCount() - 1) {
                    owner.viewPager.setCurrentItem(1, false);
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

}
