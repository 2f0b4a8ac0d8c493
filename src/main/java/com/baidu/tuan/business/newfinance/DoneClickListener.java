/*
 * Closes the withdraw-result page after setting RESULT_OK on its activity, which
 * WithdrawRequestListener opened with request code 7.
 */
package com.baidu.tuan.business.newfinance;

import android.app.Activity;
import android.view.View;

class DoneClickListener implements View.OnClickListener{
    final FinanceWithdrawDoneFragment fragment;

    DoneClickListener(FinanceWithdrawDoneFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().setResult(Activity.RESULT_OK);
        fragment.closePage();
    }
}
