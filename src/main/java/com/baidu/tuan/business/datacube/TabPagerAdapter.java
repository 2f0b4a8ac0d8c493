/*
 * Pager adapter that serves fragments from its host's list, either a DataTabFragment or a
 * DataActivity. The constructor that is called sets exactly one of the two host fields.
 */
package com.baidu.tuan.business.datacube;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

class TabPagerAdapter extends FragmentPagerAdapter {

    final DataTabFragment tabFragment;
    final DataActivity dataActivity;

    TabPagerAdapter(DataTabFragment fragment, FragmentManager fm) {
        super(fm);
        this.tabFragment = fragment;
        this.dataActivity = null;
    }

    TabPagerAdapter(DataActivity activity, FragmentManager fm) {
        super(fm);
        this.tabFragment = null;
        this.dataActivity = activity;
    }

    private List<Fragment> fragments() {
        // Read on every call, so entries appended to the host's list later are seen.
        return tabFragment != null ? tabFragment.fragments : dataActivity.fragments;
    }

    /**
     * Reads the host's live fragments list. Position equals the tab index.
     */
    @Override
    public int getCount() {
        return fragments().size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a position only when it has no fragment for that position
        // yet; the list entry at that index is returned.
        return fragments().get(position);
    }
}
