/*
 * Applies a settlement-cycle pick from the bottom dialog. The tapped item's day name and day count
 * are stored on the fragment, the dialog closes, and the change request is sent.
 */
package com.baidu.tuan.business.finance;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.finance.model.WithdrawResponse;

/**
 * 选择结算周期
 */
class FinanceWithdrawSettleCycleItemClickListener implements AdapterView.OnItemClickListener {

    final FinanceWithdrawFragment fragment;

    FinanceWithdrawSettleCycleItemClickListener(FinanceWithdrawFragment financeWithdrawFragment) {
        this.fragment = financeWithdrawFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes settleCycleList directly, so withdrawInfo must be loaded before this list is
        // shown.
        WithdrawResponse.SettleCycleItem settleCycleItem = this.fragment.withdrawInfo.settleCycleList[position];
        // A null entry is ignored, and the dialog stays open.
        if (settleCycleItem != null) {
            // Picking the cycle already in effect only closes the dialog, so no request is sent;
            // the names are compared as text.
            if (CommonUtils.equalsText((CharSequence) settleCycleItem.dayName, (CharSequence) this.fragment.settleCycle)) {
                this.fragment.bottomDialog.dismiss();
                return;
            }
            this.fragment.dayNum = settleCycleItem.dayNum;
            this.fragment.settleCycle = settleCycleItem.dayName;
            this.fragment.bottomDialog.dismiss();
            this.fragment.requestEditSettleCycle();
        }
    }
}
