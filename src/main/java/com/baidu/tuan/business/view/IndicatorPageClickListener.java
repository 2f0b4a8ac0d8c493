/*
 * Tab click listener that moves the indicator's ViewPager to the clicked tab's position and
 * reports a reselection when that tab was already current.
 */
package com.baidu.tuan.business.view;

import android.view.View;

class IndicatorPageClickListener implements View.OnClickListener {
    final ImageAddPageIndicator indicator;

    IndicatorPageClickListener(ImageAddPageIndicator pageIndicator) {
        this.indicator = pageIndicator;
    }

    public void onClick(View v) {
        ImageAddPageIndicator.TabItemView tabView = (ImageAddPageIndicator.TabItemView)v;
        // The current item is read before setCurrentItem, since afterwards it would always equal
        // position.
        int currentItem = this.indicator.viewPager.getCurrentItem();
        int position = tabView.getPosition();
        this.indicator.viewPager.setCurrentItem(position);
        if(currentItem == position && this.indicator.reselectedListener != null) {
            this.indicator.reselectedListener.onTabReselected(position);
        }

    }
}
