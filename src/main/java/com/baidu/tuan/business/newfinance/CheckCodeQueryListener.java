/*
 * Handles the query button on the check code page by choosing one of three outcomes from the saved
 * code count and the input box. It then logs a query-click statistic.
 */
package com.baidu.tuan.business.newfinance;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class CheckCodeQueryListener implements View.OnClickListener {
    final FinanceCheckCodeFragment fragment;

    CheckCodeQueryListener(FinanceCheckCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // With 20 or fewer codes and text still in the input, a tip dialog of type 1 appears
        // first. With 20 or fewer codes and an empty input, the comparison starts at once. With 21
        // or more codes, the limit tip dialog of type 0 appears.
        if (fragment.codes.size() <= 20 && !CommonUtils.isEmpty(fragment.inputEdit.getText().toString())) {
            fragment.showCheckDialog(fragment.getString(R.string.finance_check_tip), 1);
        } else if (fragment.codes.size() <= 20 && CommonUtils.isEmpty(fragment.inputEdit.getText().toString())) {

            fragment.requestCompare();
        } else {
            fragment.showCheckDialog(fragment.getString(R.string.finance_check_limit_tip), 0);
        }
        StatHelper2.onEvent(BUApplication.getInstance2(),
                fragment.getString(R.string.finance_check_fragment_stat_all_id),
                fragment.getString(R.string.finance_check_fragment_click_query_name));
    }
}
