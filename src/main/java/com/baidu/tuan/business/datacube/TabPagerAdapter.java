package com.baidu.tuan.business.datacube;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class TabPagerAdapter extends FragmentPagerAdapter {

    final DataTabFragment tabFragment;

    TabPagerAdapter(DataTabFragment fragment, FragmentManager fm) {
        super(fm);
        this.tabFragment = fragment;
    }

    /**
     * Reads the live fragments list. Position equals the tab index 0..4.
     */
    @Override
    public int getCount() {
        return tabFragment.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return tabFragment.fragments.get(position);
    }
}
