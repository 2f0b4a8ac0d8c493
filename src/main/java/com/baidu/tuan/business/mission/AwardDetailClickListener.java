/*
 * Row click handler in the mission list: it builds a bare Award carrying only the row's task id
 * and source, and opens the award detail page with it.
 */
package com.baidu.tuan.business.mission;

import android.content.Intent;
import android.view.View;

import com.baidu.tuan.business.mission.model.AwardListResult;

/**
 * Opens the award detail of a task row: the orders that earned the task's award.
 */
class AwardDetailClickListener implements View.OnClickListener {

    final MissionListFragment fragment;
    final long taskId;
    final int taskSource;

    AwardDetailClickListener(MissionListFragment fragment, long taskId, int taskSource) {
        this.fragment = fragment;
        this.taskId = taskId;
        this.taskSource = taskSource;
    }

    @Override
    public void onClick(View v) {
        // Only taskId and taskSource are set; AwardDetailPaginator reads just these two from the
        // award to build its request.
        AwardListResult.Award award = new AwardListResult.Award();
        award.taskId = taskId;
        award.taskSource = taskSource;
        // pageIntent routes straight to the loader activity, with the detail fragment's class
        // named in the link.
        Intent intent = ActivityResultHandler.pageIntent(fragment.getActivity(), AwardDetailFragment.class);
        intent.putExtra("AWARD_DETAIL", award);
        fragment.startActivity(intent);
    }
}
