/*
 * Handles the request that checks whether the entered account already exists. On start it shows a
 * cancelable loading dialog; on error and on success it hides the dialog and clears the fragment's
 * existRequest. On success, an existing account brings up a tip dialog; otherwise the bank-name
 * lookup starts, which continues in AddBankCardBankNameCallback.
 */
package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.newfinance.settlement.AccountExistResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

class AddBankCardSubmitCallback extends BaseResponseCallback<com.baidu.tuan.business.newfinance.settlement.AccountExistResponse> {

    final FinanceAddBankCardFragment fragment;

    AddBankCardSubmitCallback(FinanceAddBankCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(final MapiRequest request, final MapiResponse response, final String s) {
        super.onError(request, response, s);
        fragment.dismissLoading();
        fragment.existRequest = null;
    }

    @Override
    public void onRequestStart(final MapiRequest request) {
        super.onRequestStart(request);
        fragment.showCancelableLoading(false, new AddBankCardSubmitCancelListener(this));
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, AccountExistResponse data) {
        fragment.dismissLoading();
        fragment.existRequest = null;
        // A null res ends the flow here, with no dialog and no follow-up request.
        if (data.res != null) {
            if (data.res.isExist()) {
                // The value 1 is passed to showDialog unchanged; the fragment decides what it
                // means.
                fragment.showDialog(fragment.getSafeResources().getString(R.string.add_bank_dialog_account_exist_tip), 1);
            } else {
                fragment.requestBankName();
            }
        }
    }
}
