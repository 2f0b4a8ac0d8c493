/*
 * Ends the add-card flow: it sets RESULT_OK on the host activity, so a caller that used
 * startActivityForResult sees success, and then closes the page.
 */
package com.baidu.tuan.business.newfinance;

import android.app.Activity;
import android.view.View;

class AddBankDoneClickListener implements View.OnClickListener {
    final FinanceAddBankDoneFragment fragment;

    AddBankDoneClickListener(final FinanceAddBankDoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        this.fragment.getActivity().setResult(Activity.RESULT_OK);
        this.fragment.closePage();
    }
}
