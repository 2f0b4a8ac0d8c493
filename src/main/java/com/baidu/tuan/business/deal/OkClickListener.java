package com.baidu.tuan.business.deal;

import android.view.View;

/**
 * Accept button of a promotion plan: asks for confirmation before submitting.
 */
class OkClickListener implements View.OnClickListener {
    final MarketPlanDetailFragment fragment;

    OkClickListener(MarketPlanDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.passed = 1;
        fragment.showRejectDialog();
    }
}
