/*
 * Dialog button handler on the check code page: any button press starts the comparison request.
 */
package com.baidu.tuan.business.newfinance;

import android.content.DialogInterface;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class CheckCodeLimitDialogListener implements DialogInterface.OnClickListener {
    final FinanceCheckCodeFragment fragment;

    final int dialogType;

    CheckCodeLimitDialogListener(FinanceCheckCodeFragment fragment, int dialogType) {
        this.fragment = fragment;
        this.dialogType = dialogType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {


        // The comparison runs whatever dialogType is; only the logging below depends on it.
        fragment.requestCompare();
        // Only dialogType 0 records the limit-dialog query statistic; other types log nothing
        // here.
        if (dialogType == 0) {

            StatHelper2.onEvent(BUApplication.getInstance2(),
                    fragment.getString(R.string.finance_check_fragment_stat_all_id),
                    fragment.getString(R.string.finance_check_fragment_click_limit_dialog_query_name));
        }
    }
}
