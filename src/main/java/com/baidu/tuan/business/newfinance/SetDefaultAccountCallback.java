/*
 * Handles the set-default-account request from FinanceAccountManager, showing a cancelable loading
 * dialog while it runs. On success, a toast confirms the change and the handler gets message what
 * 5 carrying the account ID. On error, the dialog closes and the manager's setDefaultRequest is
 * cleared.
 */
package com.baidu.tuan.business.newfinance;

import android.os.Message;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

class SetDefaultAccountCallback extends
        BaseResponseCallback<BaseResponse2> {
	final FinanceAccountManager manager;
	/**
	 * Placed in msg.obj on success, where it is boxed as a Long.
	 */
	final long accountId;
	
	SetDefaultAccountCallback(FinanceAccountManager manager,long accountId){
		this.manager = manager;
		this.accountId = accountId;
	}
	
	@Override
    public void onRequestStart(MapiRequest request) {
        super.onRequestStart(request);
        if(manager.fragment != null) {
        	manager.fragment.showCancelableLoading(false, new SetDefaultCancelListener(this));
        }
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, BaseResponse2 result) {
        if (manager.fragment != null) {
        	manager.fragment.dismissLoading();
            ToastUtils.showCenterToastContextRes(manager.fragment.getContext(), R.string.finance_set_default_bank_succ_tip);
        }
        // Cleared so that a later cancelSetDefault does not abort a finished request.
        manager.setDefaultRequest = null;
        // Without a handler the toast still shows, but no message is sent.
        if (manager.handler != null) {
            Message msg = manager.handler.obtainMessage();
            msg.what = 5;
            msg.obj = accountId;
            manager.handler.sendMessage(msg);
        }
    }

    @Override
    public void onError(MapiRequest request, MapiResponse resp, String msg) {
        super.onError(request, resp, msg);
        if(manager.fragment != null) {
        	manager.fragment.dismissLoading();
        }
       manager.setDefaultRequest = null;
    }
}
