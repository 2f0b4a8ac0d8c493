package com.baidu.merchant.sv.ui.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

/**
 * Takes a typed count: above maxCount it shows outOfMaxMessage and falls back to maxCount. The
 * buttons and bound texts then follow the new count.
 */
class CountTextWatcher implements TextWatcher {
    final CounterView counterView;

    CountTextWatcher(CounterView counterView) {
        this.counterView = counterView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int typed = counterView.getVerifyCount();
        if (typed > counterView.maxCount) {
            Toast.makeText(counterView.getContext(), counterView.outOfMaxMessage, Toast.LENGTH_LONG).show();
            typed = counterView.maxCount;
            // setText runs this watcher again, now with a count in range
            counterView.countEdit.setText(String.valueOf(typed));
            counterView.countEdit.setSelection(counterView.countEdit.getText().length());
            return;
        }
        counterView.count = typed;
        counterView.updateButtonStates();
        counterView.refreshControlTexts();
    }
}
