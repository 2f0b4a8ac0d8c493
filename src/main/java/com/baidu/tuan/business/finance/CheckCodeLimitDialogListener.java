/*
 * Dialog button handler that always runs the fragment's coupon check. Only when it was built with
 * mode 0, the value paired with the limit tip, is an extra statistics event for the limit dialog
 * query sent.
 */
package com.baidu.tuan.business.finance;

import android.content.DialogInterface;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class CheckCodeLimitDialogListener implements DialogInterface.OnClickListener {

    final FinanceCheckCodeFragment fragment;
    final int mode;

    CheckCodeLimitDialogListener(FinanceCheckCodeFragment financecheckcodefragment, int i) {
        super();
        fragment = financecheckcodefragment;
        mode = i;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        fragment.checkCoupons();
        if (mode == 0) {
            StatHelper2.onEvent(BUApplication.getInstance2(), fragment.getString(R.string.finance_check_fragment_stat_all_id), fragment.getString(R.string.finance_check_fragment_click_limit_dialog_query_name));
        }
    }

}
