/*
 * Handles the account-verification submit request of FinanceAddBankCardVerifyInfoFragment. On
 * start it shows a cancelable loading dialog, and cancelling that dialog aborts the request
 * through AddBankCardVerifyCancelListener. On error and on success it hides the dialog and clears
 * the fragment's request field. On success it also shows a toast and, when the response carries a
 * result, opens the add-done screen.
 */
package com.baidu.tuan.business.newfinance;

import android.content.Intent;
import android.net.Uri;

import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.newfinance.settlement.AccountVerifyResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

class AddBankCardVerifySubmitCallback extends BaseResponseCallback<com.baidu.tuan.business.newfinance.settlement.AccountVerifyResponse> {

    final FinanceAddBankCardVerifyInfoFragment fragment;

    AddBankCardVerifySubmitCallback(FinanceAddBankCardVerifyInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(final MapiRequest request, final MapiResponse response, final String s) {
        super.onError(request, response, s);
        fragment.dismissLoading();
        fragment.request = null;
    }

    @Override
    public void onRequestStart(final MapiRequest request) {
        super.onRequestStart(request);
        fragment.showCancelableLoading(false, new AddBankCardVerifyCancelListener(this));
    }

    @Override
    public void onSuccess(final MapiRequest request, final MapiResponse response, final AccountVerifyResponse accountVerifyResponse) {
        fragment.dismissLoading();
        fragment.request = null;
        // The success toast appears even when res is null; in that case no further screen opens.
        ToastUtils.showCenterToastContextRes(fragment.getActivity(), R.string.finance_add_bank_card_succ_tip);
        if (accountVerifyResponse.res != null) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("bnm://finaddbankdone"));
            intent.putExtra("BUNDLE_ADD_CARD_RESULT", accountVerifyResponse.res);
            // Request code 13 identifies this call when the done screen returns its result to the
            // fragment.
            fragment.startActivityForResult(intent, 13);
        }
    }
}
