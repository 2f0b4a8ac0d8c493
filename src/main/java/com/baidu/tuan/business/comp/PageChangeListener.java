package com.baidu.tuan.business.comp;

import android.support.v4.view.ViewPager;

/**
 * Shows the number of the page in view (1-based) as the pager is swiped.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final ImageAddFragment fragment;

    PageChangeListener(ImageAddFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        fragment.curPageView.setText(String.valueOf(position + 1));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
