/*
 * Handles the account-list request made by the add-bank-card page. On start a cancelable loading
 * dialog appears, with a SettlementCancelListener tied to this callback. On finish the dialog is
 * dismissed and the fragment's accountListRequest is cleared. Data is filled into the form through
 * static helpers on the fragment, while failures disable the account views and show the error
 * text.
 */
package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.newfinance.settlement.AccountListResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

class FinanceAddBankCardCallback extends BaseResponseCallback<AccountListResponse> {
    final FinanceAddBankCardFragment fragment;

    FinanceAddBankCardCallback(FinanceAddBankCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestStart(MapiRequest r) {
        super.onRequestStart(r);
        this.fragment.showCancelableLoading(false, new SettlementCancelListener(this));
    }

    @Override
    public void onSuccess(MapiRequest r,
            MapiResponse p, AccountListResponse ah) {
        this.fragment.dismissLoading();
        this.fragment.accountListRequest = null;
        // A missing res or data array does nothing more; an empty array shows the no-data tip, and
        // a non-empty one fills the account info.
        if (ah.res != null && ah.res.data != null) {
            if (ah.res.data.length > 0) {
                FinanceAddBankCardFragment.fillAccountInfo(this.fragment, ah.res.data);
            } else {
                FinanceAddBankCardFragment.showTip(this.fragment,
                        this.fragment.getSafeResources().getString(R.string.finance_get_account_default_info_no_data_tip),
                        0);
            }
        }
    }

    @Override
    public void onError(MapiRequest r,
            MapiResponse p, String s) {
        this.fragment.dismissLoading();
        this.fragment.accountListRequest = null;
        FinanceAddBankCardFragment.setAccountViewsEnabled(this.fragment, false, false);
        FinanceAddBankCardFragment.showTip(this.fragment, s, 0);
    }
}
