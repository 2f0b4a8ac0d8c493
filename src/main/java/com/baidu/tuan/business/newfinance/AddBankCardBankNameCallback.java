/*
 * Handles the bank-name lookup request started from the add-card fragment. When the request
 * starts, it shows a cancelable loading dialog. On success or error it hides that dialog, clears
 * the fragment's bankNameRequest and moves on to account verification.
 */
package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.newfinance.settlement.BankNameResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;

class AddBankCardBankNameCallback extends BaseResponseCallback<com.baidu.tuan.business.newfinance.settlement.BankNameResponse> {

    final FinanceAddBankCardFragment fragment;

    AddBankCardBankNameCallback(FinanceAddBankCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(final MapiRequest request, final MapiResponse response, final String s) {
        super.onError(request, response, s);
        fragment.dismissLoading();
        fragment.bankNameRequest = null;
        // On error the flow still goes on to verification, passing an empty bank name.
        fragment.goToVerifyAccount("");
    }

    @Override
    public void onRequestStart(final MapiRequest request) {
        super.onRequestStart(request);
        fragment.showCancelableLoading(false, new AddBankCardBankNameCancelListener(this));
    }

    @Override
    public void onSuccess(final MapiRequest request, final MapiResponse response, final BankNameResponse bankNameResponse) {
        fragment.dismissLoading();
        fragment.bankNameRequest = null;
        // With a null res, nothing more happens once the loading dialog is closed.
        if (bankNameResponse.res != null) {
            fragment.goToVerifyAccount(bankNameResponse.res.bankName);
        }
    }
}
