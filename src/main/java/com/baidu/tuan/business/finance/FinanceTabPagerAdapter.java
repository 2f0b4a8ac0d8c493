/*
 * Backs the finance ViewPager with the activity's fragments list. The page count and each page are
 * read from that list every time the pager asks for them.
 */
package com.baidu.tuan.business.finance;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * PagerAdapter
 */
class FinanceTabPagerAdapter extends FragmentStatePagerAdapter {

    final FinanceTabActivity activity;

    FinanceTabPagerAdapter(FinanceTabActivity financeTabActivity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = financeTabActivity;
    }

    @Override
    public int getCount() {
        return this.activity.fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return this.activity.fragments.get(i);
    }
}
