/*
 * Click listener that forwards every click to the listener it wraps, which is supplied together
 * with a FinanceChooseListView.
 */
package com.baidu.tuan.business.view;

import android.view.View;

class FinanceChooseClickListener implements View.OnClickListener {

    final FinanceChooseListView financeChooseListView;
    final View.OnClickListener listener;

    FinanceChooseClickListener(FinanceChooseListView financeChooseListView, View.OnClickListener listener) {
        this.financeChooseListView = financeChooseListView;
        this.listener = listener;
    }


    @Override
    public void onClick(View v) {
        // The wrapped listener is called without a null check, so it must be set.
        listener.onClick(v);
    }
}
