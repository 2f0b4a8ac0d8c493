/*
 * Gates the accept action on DealPlanDetailFragment: every entry of protocolChecked must be true,
 * otherwise a toast asks the user to agree and nothing is submitted.
 */
package com.baidu.tuan.business.deal;

import android.view.View;

import com.baidu.tuan.business.common.util.ToastUtils;
import com.nuomi.merchant.R;

/**
 * Confirm button: accepts the plan once every protocol is agreed to.
 */
class PlanOkListener implements View.OnClickListener {
    final DealPlanDetailFragment fragment;

    PlanOkListener(DealPlanDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A null array skips the check, so acceptance goes straight through.
        if (fragment.protocolChecked != null) {
            for (boolean checked : fragment.protocolChecked) {
                if (!checked) {
                    ToastUtils.showCenterToastContextRes(fragment.getActivity(), R.string.deal_protocol_uncheck_tip);
                    return;
                }
            }
        }
        fragment.passed = 1;
        fragment.onConfirmClick();
    }
}
