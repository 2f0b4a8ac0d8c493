/*
 * Callback for requests where only failure reaches the user: onSuccess is empty, and showError
 * shows the message it is given as a centered toast.
 */
package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.net.callback.BaseCallback;
import com.baidu.tuan.net.request.Request2;
import com.baidu.tuan.net.response.RequestResult;

class ErrorToastCallback extends BaseCallback{
	
	final SettlementPresenter fragment;
	
	ErrorToastCallback(SettlementPresenter fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(Request2 request, RequestResult response,
			Object object) {

	}

	@Override
	public void showError(Request2 request, RequestResult resp, String msg) {
		ToastUtils.showCenterToastText(msg);
	}

}
