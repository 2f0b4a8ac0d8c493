/*
 * Starts the detail page for a result, passing the row's task id and source as the task_id and
 * task_source extras. Calling startActivityForResult on the fragment sends the result to the list
 * fragment rather than to its activity.
 */
package com.baidu.tuan.business.mission;

import android.content.Intent;
import android.view.View;

import com.baidu.tuan.business.mission.detail.MissionDetailFragment;

/**
 * Opens a task's detail; a sign-up made there comes back as request 11.
 */
class DetailClickListener implements View.OnClickListener {

    final MissionListFragment fragment;
    final long taskId;
    final int taskSource;

    DetailClickListener(MissionListFragment fragment, long taskId, int taskSource) {
        this.fragment = fragment;
        this.taskId = taskId;
        this.taskSource = taskSource;
    }

    @Override
    public void onClick(View v) {
        Intent intent = ActivityResultHandler.pageIntent(fragment.getActivity(), MissionDetailFragment.class);
        intent.putExtra("task_id", taskId);
        intent.putExtra("task_source", taskSource);
        fragment.startActivityForResult(intent, 11);
    }
}
