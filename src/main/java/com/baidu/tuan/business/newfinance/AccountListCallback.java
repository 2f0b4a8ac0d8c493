/*
 * Reacts to the bank card list request started by FinanceAccountManager.loadAccountList. It shows
 * a cancelable loading dialog while the request runs. When the request ends, it hides the dialog
 * and clears the manager's accountListRequest, on success or error. A non-empty list goes to the
 * manager's handler as message what 7, and an empty list shows a toast instead.
 */
package com.baidu.tuan.business.newfinance;

import android.os.Message;

import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.newfinance.settlement.BankCardListResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

/**
 * Sends the bank card list to the manager's handler as message what 7.
 */
class AccountListCallback extends
        BaseResponseCallback<BankCardListResponse> {

	final FinanceAccountManager  manager;
	
	AccountListCallback(FinanceAccountManager manager){
		this.manager = manager;
	}
	@Override
    public void onRequestStart(MapiRequest request) {
        super.onRequestStart(request);
        if(manager.fragment != null) {
        	// Cancelling this dialog goes through AccountListCancelListener to the manager's
        	// cancelAccountList, which aborts the running request.
        	manager.fragment.showCancelableLoading(false, new AccountListCancelListener(this));
        }
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, BankCardListResponse result) {
        if (manager.fragment != null) {
        	manager.fragment.dismissLoading();
        }
        // Cleared before the result is handled, so a later cancelAccountList does not abort a
        // request that has already finished.
        manager.accountListRequest = null;
        // When res or its data is null, no message is sent and no toast appears.
        if (result.res != null && result.res.data != null) {

            if (result.res.data.length > 0 && manager.handler != null) {

                Message msg = manager.handler.obtainMessage();
                msg.obj = result.res.getBankList();
                msg.what = 7;
                manager.handler.sendMessage(msg);
            } else {

                ToastUtils.showCenterToastContextRes(manager.fragment.getActivity(), R.string.finance_rechoose_banklist_no_data);
            }
        }
    }

    @Override
    public void onError(MapiRequest request, MapiResponse resp, String msg) {
        super.onError(request, resp, msg);
        if(manager.fragment != null) {
        	manager.fragment.dismissLoading();
        }
        manager.accountListRequest = null;
    }
}
