/*
 * Shows an explanation dialog for a summary item, chosen by the tapped view's Integer tag.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

import com.nuomi.merchant.R;

class IncomeTipClickListener implements View.OnClickListener {
    final FinanceIncomeFragment fragment;

    IncomeTipClickListener(FinanceIncomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The tag must be a non-null Integer, since it is unboxed here; tag 4 shows the income tip
        // and tag 5 the payment tip.
        switch ((Integer) v.getTag()) {
            case 4:
                this.fragment.showMessage(this.fragment.getString(R.string.finance_income_suminfo_income_tip));
                return;
            case 5:
                this.fragment.showMessage(this.fragment.getString(R.string.finance_income_suminfo_payment_tip));
                return;
            // Any other tag does nothing.
            default:
                return;
        }
    }
}
