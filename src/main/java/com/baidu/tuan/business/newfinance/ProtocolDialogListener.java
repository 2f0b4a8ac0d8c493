package com.baidu.tuan.business.newfinance;

import com.nuomi.merchant.R;
import com.baidu.tuan.business.common.ApiUrlProvider;

/**
 * Reacts to the capital account check. Only a result of 1 opens the protocol page, served by the
 * finance API host, using request code 10; cancel and other results do nothing.
 */
class ProtocolDialogListener implements FinanceRequestHelper.ProtocolListener {
    final FinanceNewTabActivity activity;

    ProtocolDialogListener(FinanceNewTabActivity financeNewTabActivity) {
        this.activity = financeNewTabActivity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onResult(int result) {
        if (result == 1) {
            this.activity.startActivityForResult(ProtocolWebViewFragment.createIntent(this.activity.getString(R.string.common_open_protocol_title),
                    ApiUrlProvider.getInstance().getApiUrl(true) + "/fin/mobile/extractMoney/protocolUrl"), 10);
            this.activity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        }
    }
}
