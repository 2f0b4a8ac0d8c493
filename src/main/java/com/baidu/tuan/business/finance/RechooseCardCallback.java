/*
 * Handles the response to the request that rebinds a bank card. When the request starts it shows a
 * loading dialog that the user can cancel. On success it logs, shows a toast, sets RESULT_OK on
 * the activity and closes the page. On error it keeps the base handling and dismisses the loading
 * dialog. Both outcomes clear the fragment's request field, so a later attempt starts with nothing
 * marked pending.
 */
package com.baidu.tuan.business.finance;

import android.app.Activity;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

/**
 * 重新绑定银行卡Callback
 *
 */
class RechooseCardCallback extends BaseResponseCallback<BaseResponse2> {

	final FinanceBankInfoFragment bankInfoFragment;
    
    RechooseCardCallback(FinanceBankInfoFragment fragment) {
        bankInfoFragment = fragment;
    }
	
	@Override
	public void onRequestStart(MapiRequest request) {
		super.onRequestStart(request);
		// Cancelling the loading dialog goes through RechooseCardCancelListener to the fragment's
		// cancelBankRequest.
		bankInfoFragment.showCancelableLoading(false, new RechooseCardCancelListener(this));
	}

	@Override
	public void onSuccess(MapiRequest request, MapiResponse response,
			BaseResponse2 result) {
		ActionLogManager.getInstance().logActionValue("page_finance_bankinfo/rechoose_card_succ", 1, 0.0);
		
		bankInfoFragment.dismissLoading();
		// Clearing the field marks the request as finished before the page closes.
		bankInfoFragment.request = null;
		
		ToastUtils.showCenterToastContextRes(bankInfoFragment.getActivity(), R.string.finance_rechoose_bank_succ_tip);			
		
		// The result is set before closePage, so the calling screen sees RESULT_OK.
		bankInfoFragment.getActivity().setResult(Activity.RESULT_OK);
		
		// 关闭页面
		bankInfoFragment.closePage();
	}

	@Override
	public void onError(MapiRequest request, MapiResponse response,
			String exceptionMsg) {
		// The base handling runs first, then the loading dialog is dismissed and the field
		// cleared; the page stays open so the user can try again.
		super.onError(request, response, exceptionMsg);
		
		bankInfoFragment.dismissLoading();
		bankInfoFragment.request = null;
	}
	
}
