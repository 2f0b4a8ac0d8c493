package com.baidu.merchant.sv.ui.view;

import android.view.View;

/**
 * Tapping the count box shows its cursor for typing; the buttons hide it again.
 */
class CountEditClickListener implements View.OnClickListener {
    final CounterView counterView;

    CountEditClickListener(CounterView counterView) {
        this.counterView = counterView;
    }

    @Override
    public void onClick(View v) {
        counterView.countEdit.setCursorVisible(true);
    }
}
