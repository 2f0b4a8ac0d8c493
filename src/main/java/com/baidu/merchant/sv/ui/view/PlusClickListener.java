/*
 * Forwards each tap on the plus button to CounterView.increase; any upper limit is left to the
 * counter itself.
 */
package com.baidu.merchant.sv.ui.view;

import android.view.View;

/**
 * The counter's plus button: one more.
 */
class PlusClickListener implements View.OnClickListener {
    final CounterView counterView;

    PlusClickListener(CounterView counterView) {
        this.counterView = counterView;
    }

    @Override
    public void onClick(View v) {
        counterView.increase();
    }
}
