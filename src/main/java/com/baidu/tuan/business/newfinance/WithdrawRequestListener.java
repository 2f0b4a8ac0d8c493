/*
 * Handles the withdraw request by showing a cancelable loading dialog and then either the
 * withdraw-result page or a toast. Both outcomes first dismiss the loading and clear
 * pendingRequest. A success, or a server code of 600, opens FinanceWithdrawDoneFragment for result
 * with request code 7, carrying either the expected pay time or the failure info.
 */
package com.baidu.tuan.business.newfinance;

import android.content.Intent;
import android.text.TextUtils;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.newfinance.settlement.PrePayTimeResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

class WithdrawRequestListener extends BaseResponseCallback<PrePayTimeResponse> {
    final FinanceWithdrawFragment fragment;

    WithdrawRequestListener(FinanceWithdrawFragment fragment){
        this.fragment = fragment;

    }

    @Override
    public void onRequestStart(MapiRequest request) {
        // super.onRequestStart runs before the dialog is shown. Cancelling the dialog goes through
        // WithdrawCancelListener.
        super.onRequestStart(request);
        fragment.showCancelableLoading(false, new WithdrawCancelListener(this));
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, PrePayTimeResponse result) {
        // Success is logged to the action log and to statistics before the response body is
        // checked.
        ActionLogManager.getInstance().logActionValue("page_finance_pool_withdraw/withdraw_success", 1, 0.0);
        StatHelper2.onEvent(BUApplication.getInstance2(),
                fragment.getString (R.string.finance_pool_withdraw_all_id),
                fragment.getString (R.string.finance_pool_withdraw_withdraw_success));
        fragment.dismissLoading();
        fragment.pendingRequest = null;
        // With a null res or an empty prePayTime, the loading closes but no page opens and no
        // message appears.
        if ((result.res != null) && (!CommonUtils.isEmpty(result.res.prePayTime))) {
            Intent doneIntent = FinanceWithdrawDoneFragment.createResultIntent(true, result.res.prePayTime);
            fragment.startActivityForResult(doneIntent, 7);
        }
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String errorMsg) {
        fragment.dismissLoading();
        fragment.pendingRequest = null;
        // The raw body is parsed to read the server code. With no response, no raw data or an
        // empty body, errorMsg is shown as a toast instead.
        if ((response != null) && (response.getRawData() != null)){
            // new String(byte[]) decodes the body with the platform default charset.
            String content = new String(response.getRawData());
            if (!TextUtils.isEmpty(content)){
                BaseResponse2 base = CommonUtils.fromJson2(BaseResponse2.class, content);
                // Any other parsed code, or an unparsable body, shows errorMsg.
                if ((base != null) && (base.code == 600)){
                    Intent doneIntent = FinanceWithdrawDoneFragment.createResultIntent (false, base.info);
                    fragment.startActivityForResult (doneIntent, 7);
                } else {
                    ToastUtils.showCenterToastContext (fragment.getActivity(), errorMsg);
                }
            }else
            ToastUtils.showCenterToastContext (fragment.getActivity(), errorMsg);
        }else
          ToastUtils.showCenterToastContext (fragment.getActivity(), errorMsg);
    }
}
