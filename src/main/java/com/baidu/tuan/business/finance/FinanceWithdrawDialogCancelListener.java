/*
 * Closes the fragment's bottom dialog when its cancel button is clicked, and changes nothing else.
 */
package com.baidu.tuan.business.finance;

import android.view.View;

/**
 * 弹框取消按钮点击事件
 */
class FinanceWithdrawDialogCancelListener implements View.OnClickListener {

    final FinanceWithdrawFragment fragment;

    FinanceWithdrawDialogCancelListener(FinanceWithdrawFragment financeWithdrawFragment) {
        this.fragment = financeWithdrawFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.bottomDialog.dismiss();
    }
}
