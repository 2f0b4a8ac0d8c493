/*
 * Finishes the submit dialog: for a rejection (passed 0) it needs a trimmed reason and stores it
 * in rejectDesc, then it clears the showing flag, dismisses the dialog and calls submitConfirm.
 */
package com.baidu.tuan.business.deal;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.baidu.tuan.business.common.util.ToastUtils;
import com.nuomi.merchant.R;

/**
 * OK button of the submit dialog. A rejection needs a reason; without one the dialog stays open.
 */
class RejectSubmitListener implements DialogInterface.OnClickListener {
    final MarketPlanDetailFragment fragment;
    final EditText reasonInput;

    RejectSubmitListener(MarketPlanDetailFragment fragment, EditText reasonInput) {
        this.fragment = fragment;
        this.reasonInput = reasonInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.passed == 0) {
            // Trimming makes a reason of only spaces count as empty.
            String reason = reasonInput.getText().toString().trim();
            if (TextUtils.isEmpty(reason)) {
                ToastUtils.showCenterToastContextRes(fragment.getActivity(), R.string.market_reject_reason_empty);
                // The flag is set to true, matching the dialog that is left open.
                fragment.setDialogShowing(true);
                return;
            }
            fragment.rejectDesc = reason;
        }
        fragment.setDialogShowing(false);
        dialog.dismiss();
        fragment.submitConfirm();
    }
}
