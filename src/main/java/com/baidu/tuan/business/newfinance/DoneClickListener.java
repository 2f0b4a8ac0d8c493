package com.baidu.tuan.business.newfinance;

import android.view.View;

class DoneClickListener implements View.OnClickListener{
    final FinanceWithdrawDoneFragment fragment;

    DoneClickListener(FinanceWithdrawDoneFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // -1 is RESULT_OK. It is set before closing so the opener receives an OK result.
        fragment.getActivity().setResult(-1);
        fragment.closePage();
    }
}
