package com.baidu.tuan.business.deal;

import android.view.View;

/**
 * Reject button of a promotion plan: asks for the reason.
 */
class RejectClickListener implements View.OnClickListener {
    final MarketPlanDetailFragment fragment;

    RejectClickListener(MarketPlanDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.passed = 0;
        fragment.showRejectDialog();
    }
}
