package com.baidu.tuan.business.mission.detail;

import android.view.View;

/**
 * The detail's action button: signs up for the task (state 0), manages (1) or views (2) its
 * sign-up; a sign-up comes back as request 11.
 */
class ActionClickListener implements View.OnClickListener {

    final MissionDetailFragment fragment;
    final int state;

    ActionClickListener(MissionDetailFragment fragment, int state) {
        this.fragment = fragment;
        this.state = state;
    }

    @Override
    public void onClick(View v) {
        fragment.resultHandler.register(fragment.taskId, fragment.taskSource, state, 11);
    }
}
