/*
 * Dialog button handler that dismisses the autopay detail fragment's dialog through its dialog
 * field, whatever button index is passed.
 */
package com.baidu.tuan.business.newfinance;

import android.content.DialogInterface;

class AutopayDismissListener implements DialogInterface.OnClickListener {
    final FinanceAutopayDetailFragment fragment;

    AutopayDismissListener(final FinanceAutopayDetailFragment financeAutopayDetailFragment) {
        super();
        this.fragment = financeAutopayDetailFragment;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        this.fragment.dialog.dismiss();
    }
}
