/*
 * Handles taps on the finance flow header items. Each view's tag chooses the tip text to show in a
 * message dialog and the event to log.
 */
package com.baidu.tuan.business.finance;

import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.nuomi.merchant.R;
import com.baidu.tuan.business.common.util.StatHelper2;

class FinanceFlowTabClickListener implements View.OnClickListener {
    final FinanceFlowFragment fragment;

    FinanceFlowTabClickListener(FinanceFlowFragment financeFlowFragment) {
        this.fragment = financeFlowFragment;
    }

    @Override
    public void onClick(View view) {
        // Tag 4 is income, 5 is expenditure and 6 is pending settlement; any other tag does
        // nothing. The tag is cast, so it has to be an Integer.
        switch (((Integer) view.getTag()).intValue()) {
            case 4:
                this.fragment.showMessageDialog(this.fragment.getString(R.string.finance_flow_header_income_tip));
                StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.finance_flow_fragment_stat_all_id), this.fragment.getString(R.string.finance_flow_fragment_click_income_tip_name));
                return;
            case 5:
                this.fragment.showMessageDialog(this.fragment.getString(R.string.finance_flow_header_expend_tip));
                StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.finance_flow_fragment_stat_all_id), this.fragment.getString(R.string.finance_flow_fragment_click_expenditure_tip_name));
                return;
            case 6:
                this.fragment.showMessageDialog(this.fragment.getString(R.string.finance_flow_header_pending_tip));
                StatHelper2.onEvent(BUApplication.getInstance2(), this.fragment.getString(R.string.finance_flow_fragment_stat_all_id), this.fragment.getString(R.string.finance_flow_fragment_click_pendingsettle_tip_name));
                return;
            default:
                return;
        }
    }
}
