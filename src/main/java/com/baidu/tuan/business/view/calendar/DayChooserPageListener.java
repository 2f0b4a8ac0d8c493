/*
 * Keeps the chooser's month label in step with the week pager. On each page selection it asks the
 * pager's WeekPagerAdapter for that page's time and passes it to setMonthText; scroll callbacks do
 * nothing. The cast requires the pager to hold a WeekPagerAdapter.
 */
package com.baidu.tuan.business.view.calendar;

import android.support.v4.view.ViewPager;

// updates the month text when a week page is selected
class DayChooserPageListener implements ViewPager.OnPageChangeListener{
    final DayChooser chooser;

    DayChooserPageListener(final DayChooser chooser){
        this.chooser = chooser;
    }

    @Override
    public void onPageSelected(int position){
        chooser.setMonthText(((DayChooser.WeekPagerAdapter) chooser.weekPager.getAdapter()).timeForPosition(position));
    }

    @Override
    public void onPageScrolled(int arg0, float arg1Filler, int arg2Filler){
    }

    @Override
    public void onPageScrollStateChanged(int arg0Filler){
    }
}
