/*
 * Row click handler for the award list: it hands the whole tapped Award to the award detail page
 * as its AWARD_DETAIL extra.
 */
package com.baidu.tuan.business.mission;

import android.content.Intent;
import android.view.View;

import com.baidu.tuan.business.mission.model.AwardListResult;

/**
 * Opens the detail of the tapped award.
 */
class AwardItemClickListener implements View.OnClickListener {

    final AwardListFragment.AwardListAdapter adapter;
    final AwardListResult.Award item;

    AwardItemClickListener(AwardListFragment.AwardListAdapter adapter, AwardListResult.Award item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = ActivityResultHandler.pageIntent(adapter.getContext(), AwardDetailFragment.class);
        intent.putExtra("AWARD_DETAIL", item);
        // The adapter's context both builds the intent and starts it, so no fragment is involved.
        adapter.getContext().startActivity(intent);
    }
}
