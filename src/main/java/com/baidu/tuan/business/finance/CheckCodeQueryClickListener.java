/*
 * Decides what the query button does from the number of saved codes and the input field, then
 * always logs the click.
 */
package com.baidu.tuan.business.finance;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.nuomi.merchant.R;

class CheckCodeQueryClickListener implements View.OnClickListener {

    final FinanceCheckCodeFragment fragment;

    CheckCodeQueryClickListener(FinanceCheckCodeFragment financecheckcodefragment) {
        super();
        fragment = financecheckcodefragment;
    }

    @Override
    public void onClick(View view) {
        // With at most 20 codes and text still typed, a dialog with the check tip in mode 1 comes
        // first. With at most 20 codes and an empty field, the check runs at once. Above 20 codes,
        // the limit dialog in mode 0 is shown.
        if (fragment.codes.size() <= 20 && !CommonUtils.isEmpty(fragment.codeInput.getText().toString())) {
            fragment.showCheckDialog(fragment.getString(R.string.finance_check_tip), 1);
        } else if (fragment.codes.size() <= 20 && CommonUtils.isEmpty(fragment.codeInput.getText().toString())) {
            fragment.checkCoupons();
        } else {
            fragment.showCheckDialog(fragment.getString(R.string.finance_check_limit_tip), 0);
        }
        StatHelper2.onEvent(BUApplication.getInstance2(), fragment.getString(R.string.finance_check_fragment_stat_all_id), fragment.getString(R.string.finance_check_fragment_click_query_name));
    }

}
