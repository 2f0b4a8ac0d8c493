package com.baidu.tuan.business.finance;

import android.widget.DatePicker;

class FinanceFlowDateChangedListener implements DatePicker.OnDateChangedListener {
    final FinanceFlowFragment fragment;

    FinanceFlowDateChangedListener(FinanceFlowFragment financeFlowFragment) {
        this.fragment = financeFlowFragment;
    }

    @Override
    public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months are zero-based, hence monthOfYear + 1. For example, month index 2 shows as 3.
        // No zero padding is added.
        this.fragment.datePickerDialog.setTitle(new StringBuilder().append(year).append("-").append(monthOfYear + 1).append("-").append(dayOfMonth).toString());
    }
}
