/*
 * Tracks one bank card delete request for the account manager. When the request starts, it shows a
 * loading dialog that the user can cancel. Success dismisses the loading dialog, shows a toast,
 * clears the manager's pending request and posts the deleted record id to the manager's handler.
 * Failure dismisses the loading dialog and clears the pending request. The fragment and handler
 * may be null, so each access is guarded.
 */
package com.baidu.tuan.business.newfinance;

import android.os.Message;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.nuomi.merchant.R;

class DeleteBankCardCallback extends BaseResponseCallback<BaseResponse2> {
    /**
     * Id of the card record being deleted, posted to the handler on success.
     */
    final long recordId;
    final FinanceAccountManager manager;

    DeleteBankCardCallback(FinanceAccountManager manager, long recordId) {
        this.manager = manager;
        this.recordId = recordId;
    }

    @Override
    public void onRequestStart(MapiRequest request) {
        super.onRequestStart(request);
        if (this.manager.fragment != null) {
            // Cancelling the loading dialog routes to the manager's cancelDelete through
            // DeleteBankCardCancelListener.
            this.manager.fragment.showCancelableLoading(false, new DeleteBankCardCancelListener(this));
        }
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, BaseResponse2 result) {
        if (this.manager.fragment != null) {
            this.manager.fragment.dismissLoading();
            ToastUtils.showCenterToastContextRes(this.manager.fragment.getContext(), R.string.finance_delete_bank_card_succ_tip);
        }
        // Clearing the reference marks that no delete is pending any more; onError clears it too.
        this.manager.deleteRequest = null;
        if (this.manager.handler != null) {
            // what = 4 tells the handler which record was deleted
            Message msg = this.manager.handler.obtainMessage();
            msg.what = 4;
            // recordId is boxed into a Long for the message object.
            msg.obj = recordId;
            this.manager.handler.sendMessage(msg);
        }
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String errorMsg) {
        // The base class runs its own error handling before the loading dialog is dismissed.
        super.onError(request, response, errorMsg);
        if (this.manager.fragment != null) {
            this.manager.fragment.dismissLoading();
        }
        this.manager.deleteRequest = null;
    }
}
