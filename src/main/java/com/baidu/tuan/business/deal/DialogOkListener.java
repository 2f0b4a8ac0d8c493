/*
 * Closes the tip dialog of DealPlanDetailFragment when its OK button is tapped; the stored
 * fragment is not read here.
 */
package com.baidu.tuan.business.deal;

import android.content.DialogInterface;

/**
 * OK button of the plan page's tip dialog.
 */
class DialogOkListener implements DialogInterface.OnClickListener {
    final DealPlanDetailFragment fragment;

    DialogOkListener(DealPlanDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
