/*
 * Serves the tab pages straight from the activity's fragments list, so the page count and each
 * page follow that list, and position must be within it. As a state adapter it may destroy and
 * restore page state when pages leave the screen.
 */
package com.baidu.tuan.business.newcomment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class CommentTabPagerAdapter extends FragmentStatePagerAdapter {
    final CommentTabActivity activity;

    CommentTabPagerAdapter(CommentTabActivity activity, FragmentManager manager) {
        super(manager);
        this.activity = activity;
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
