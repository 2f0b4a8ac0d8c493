package com.baidu.tuan.business.mission;

import android.view.View;

/**
 * A task row's sign-up button: signs up (type 0), manages (1) or views (2) the task's sign-up,
 * through the protocol while it is not agreed. The result comes back as request 12.
 */
class ViewProtocolClickListener implements View.OnClickListener {

    final MissionListFragment fragment;
    final int type;
    final long taskId;
    final int taskSource;

    ViewProtocolClickListener(MissionListFragment fragment, int type, long taskId, int taskSource) {
        this.fragment = fragment;
        this.type = type;
        this.taskId = taskId;
        this.taskSource = taskSource;
    }

    @Override
    public void onClick(View v) {
        fragment.resultHandler.register(taskId, taskSource, type, 12);
    }
}
