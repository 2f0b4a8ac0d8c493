/*
 * Opens the fragment's date range dialog through showDateDialog whenever the attached view is
 * clicked.
 */
package com.baidu.tuan.business.history;

import android.view.View;

class DateRangeClickListener implements View.OnClickListener {

    final HistoryFragment fragment;

    DateRangeClickListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.showDateDialog();
    }
}
