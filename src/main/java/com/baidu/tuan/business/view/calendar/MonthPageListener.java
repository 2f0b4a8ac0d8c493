/*
 * Updates the chooser's month label whenever the month pager settles on a page, turning the
 * position into a time through the pager's MonthPagerAdapter. The cast requires that adapter type,
 * and scroll events are ignored.
 */
package com.baidu.tuan.business.view.calendar;

import android.support.v4.view.ViewPager;

// updates the month text when a month page is selected
class MonthPageListener implements ViewPager.OnPageChangeListener{
    final DayChooser chooser;

    MonthPageListener(final DayChooser chooser){
        this.chooser = chooser;
    }

    @Override
    public void onPageSelected(int position){
        chooser.setMonthText(((DayChooser.MonthPagerAdapter) chooser.monthPager.getAdapter()).timeForPosition(position));
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2){
    }

    @Override
    public void onPageScrollStateChanged(int state){
    }
}
