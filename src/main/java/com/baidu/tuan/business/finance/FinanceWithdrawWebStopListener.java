/*
 * Handles the dialog button that stops the fragment's web view from loading and then dismisses the
 * dialog; the button index is ignored.
 */
package com.baidu.tuan.business.finance;

import android.content.DialogInterface;

/**
 * 停止加载网页并关闭弹框
 */
class FinanceWithdrawWebStopListener implements DialogInterface.OnClickListener {

    final FinanceWithdrawFragment fragment;

    FinanceWithdrawWebStopListener(FinanceWithdrawFragment financeWithdrawFragment) {
        this.fragment = financeWithdrawFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.webView.stopLoading();
        dialogInterface.dismiss();
    }
}
