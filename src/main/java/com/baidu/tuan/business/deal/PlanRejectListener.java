/*
 * Rejects the plan by setting passed to 0 before onConfirmClick, with no protocol check, unlike
 * the accept button.
 */
package com.baidu.tuan.business.deal;

import android.view.View;

/**
 * Reject button: turns the plan down.
 */
class PlanRejectListener implements View.OnClickListener {
    final DealPlanDetailFragment fragment;

    PlanRejectListener(DealPlanDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.passed = 0;
        fragment.onConfirmClick();
    }
}
