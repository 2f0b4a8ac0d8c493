package com.baidu.tuan.business.mission;

import android.view.View;

/**
 * Shows the list of the tapped status tab; the tab carries its status in its tag.
 */
class StatusTabClickListener implements View.OnClickListener {

    final MissionListFragment fragment;

    StatusTabClickListener(MissionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.selectStatus((MissionListFragment.MissionStatus) v.getTag());
    }
}
