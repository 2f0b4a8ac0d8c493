/*
 * Forwards each tap on the minus button to CounterView.decrease; any lower limit is left to the
 * counter itself.
 */
package com.baidu.merchant.sv.ui.view;

import android.view.View;

/**
 * The counter's minus button: one less.
 */
class MinusClickListener implements View.OnClickListener {
    final CounterView counterView;

    MinusClickListener(CounterView counterView) {
        this.counterView = counterView;
    }

    @Override
    public void onClick(View v) {
        counterView.decrease();
    }
}
