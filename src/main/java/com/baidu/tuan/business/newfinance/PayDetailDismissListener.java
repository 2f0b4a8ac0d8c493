/*
 * Dialog button handler for the pay-detail page; pressing the button dismisses the fragment's
 * alertDialog, whatever button index is passed.
 */
package com.baidu.tuan.business.newfinance;

import android.content.DialogInterface;

class PayDetailDismissListener implements DialogInterface.OnClickListener {
    final FinanceWithdrawPayDetailFragment fragment;

    PayDetailDismissListener(FinanceWithdrawPayDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface d, int r) {
        this.fragment.alertDialog.dismiss();
    }

}
