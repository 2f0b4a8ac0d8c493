/*
 * Receives the bank card list response for BankAccountLoader. A cancelable loading dialog is shown
 * while the request runs. On success or error the dialog is hidden and the loader's pending
 * request is cleared. A non-empty list is posted to the loader's Handler as message 0; an empty
 * list shows a toast instead.
 */
package com.baidu.tuan.business.finance;

import android.os.Message;

import com.baidu.tuan.business.finance.model.BankCardResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;
import com.baidu.tuan.business.common.util.ToastUtils;

class BankListCallback extends BaseResponseCallback<BankCardResponse> {

    final BankAccountLoader loader;

    BankListCallback(BankAccountLoader bankaccountloader) {
        super();
        loader = bankaccountloader;
    }

    @Override
    public void onRequestStart(MapiRequest mapirequest) {
        super.onRequestStart(mapirequest);
        // Cancelling this dialog aborts the request through BankListCancelListener.
        loader.fragment.showCancelableLoading(false, new BankListCancelListener(this));
    }

    @Override
    public void onSuccess(MapiRequest mapirequest, MapiResponse mapiresponse, BankCardResponse bankcardresponse) {
        loader.fragment.dismissLoading();
        loader.pendingBankList = null;
        // A missing res or data array ends quietly, with no message and no toast.
        if (bankcardresponse.res != null && bankcardresponse.res.data != null) {
            if (bankcardresponse.res.data.length > 0) {
                Message message = loader.handler.obtainMessage();
                // The Handler receives the result of getBankList(), not the raw data array.
                message.obj = bankcardresponse.res.getBankList();
                message.what = 0;
                loader.handler.sendMessage(message);
            } else {
                ToastUtils.showCenterToastContextRes(loader.fragment.getActivity(), R.string.finance_rechoose_banklist_no_data);
            }
        }
    }

    @Override
    public void onError(MapiRequest mapirequest, MapiResponse mapiresponse, String s) {
        super.onError(mapirequest, mapiresponse, s);
        loader.fragment.dismissLoading();
        loader.pendingBankList = null;
    }

}
