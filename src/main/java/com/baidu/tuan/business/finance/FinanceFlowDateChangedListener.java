package com.baidu.tuan.business.finance;

import android.widget.DatePicker;

class FinanceFlowDateChangedListener implements DatePicker.OnDateChangedListener {
    final FinanceFlowFragment fragment;

    FinanceFlowDateChangedListener(FinanceFlowFragment financeFlowFragment) {
        this.fragment = financeFlowFragment;
    }

    @Override
    public void onDateChanged(DatePicker datePicker, int i, int i2, int i3) {
        // DatePicker months are zero-based, hence i2 + 1. For example, month index 2 shows as 3.
        // No zero padding is added.
        this.fragment.datePickerDialog.setTitle(new StringBuilder().append(i).append("-").append(i2 + 1).append("-").append(i3).toString());
    }
}
