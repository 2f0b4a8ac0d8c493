/*
 * Page listener for the recommend carousel that acts only when scrolling becomes idle. The
 * scrolled and selected callbacks do nothing.
 */
package com.baidu.tuan.business.view;

import android.support.v4.view.ViewPager;

class RecommendPageChangeListener implements ViewPager.OnPageChangeListener {
    final HomeRecommendView view;

    RecommendPageChangeListener(HomeRecommendView homeRecommendView) {
        this.view = homeRecommendView;
    }

    public void onPageScrollStateChanged(int state) {
        // 循环轮播：停止滚动时从首尾的占位页跳回对应的真实页
        if(this.view.viewPager.getAdapter() != null && this.view.viewPager.getAdapter().getCount() >= 4 && state == 0) {
            if(this.view.viewPager.getCurrentItem() == 0) {
                this.view.viewPager.setCurrentItem(this.view.adapter.getCount() - 2, false);
            } else if(this.view.viewPager.getCurrentItem() == this.view.adapter.getCount() - 1) {
                this.view.viewPager.setCurrentItem(1, false);
            }
        }

    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
    }
}
