/*
 * Closes the fragment's bottom dialog when the bound view is clicked, doing the same as the
 * dialog's cancel-button listener.
 */
package com.baidu.tuan.business.finance;

import android.view.View;

/**
 * 底部弹出窗口关闭监听
 */
class FinanceWithdrawDialogDismissListener implements View.OnClickListener {

    final FinanceWithdrawFragment fragment;

    FinanceWithdrawDialogDismissListener(FinanceWithdrawFragment financeWithdrawFragment) {
        this.fragment = financeWithdrawFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.bottomDialog.dismiss();
    }
}
