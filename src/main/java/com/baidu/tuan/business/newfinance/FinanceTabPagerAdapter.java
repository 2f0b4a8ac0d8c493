/*
 * Feeds the finance tab ViewPager straight from the activity's fragments list. The count is read
 * on every call, and getItem returns the stored instance instead of creating one, so the list must
 * be filled before the pager asks.
 */
package com.baidu.tuan.business.newfinance;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class FinanceTabPagerAdapter extends FragmentStatePagerAdapter {
    final FinanceNewTabActivity activity;

    FinanceTabPagerAdapter(FinanceNewTabActivity financeNewTabActivity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = financeNewTabActivity;
    }

    @Override
    public int getCount() {
        return this.activity.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return this.activity.fragments.get(position);
    }
}
