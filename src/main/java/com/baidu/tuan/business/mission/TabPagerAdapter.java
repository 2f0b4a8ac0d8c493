package com.baidu.tuan.business.mission;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The task centre's pages, read from the activity's fragment list: position equals tab index.
 */
class TabPagerAdapter extends FragmentPagerAdapter {

    final MissionCenterActivity activity;

    TabPagerAdapter(MissionCenterActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return activity.fragments.get(position);
    }
}
