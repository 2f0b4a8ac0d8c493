/*
 * Handles the OK button of the confirm dialog by submitting the final payment through the fragment
 * and then recording a statistics event.
 */
package com.baidu.tuan.business.newfinance;

import android.content.DialogInterface;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class PayDetailConfirmListener implements DialogInterface.OnClickListener{
    final FinancePayDetailFragment fragment;

    PayDetailConfirmListener(FinancePayDetailFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.submitFinalPay();
        // The event is logged right after submitFinalPay returns, before the request's outcome is
        // known.
        StatHelper2.onEvent(BUApplication.getInstance2(),
                fragment.getString(R.string.finance_pay_detail_fragment_stat_all_id),
                fragment.getString(R.string.finance_pay_detail_fragment_click_confirm_dialog_ok_name));
    }
}
