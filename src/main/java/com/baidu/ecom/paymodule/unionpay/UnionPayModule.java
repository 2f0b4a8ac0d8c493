/*
 * Carries out a UnionPay widget charge in two server calls. requestPay first rejects amounts of
 * zero or below, then orders a charge for the current user. It reports the outcome to the
 * listener, and on success it goes straight on to checkUnionWidgetResult with the order's
 * transDate. That check reports the amount that arrived, or -1, through onCheckUnionWidgetResult.
 * A successful order therefore calls the listener twice, first onComplete and then the check
 * result.
 */
package com.baidu.ecom.paymodule.unionpay;

import android.app.Activity;

import com.baidu.ecom.paymodule.IApiModule;
import com.baidu.ecom.paymodule.IUnionPayModule;
import com.baidu.ecom.paymodule.PayModule;
import com.baidu.ecom.paymodule.unionpay.net.CheckUnionWidgetResponse;
import com.baidu.ecom.paymodule.unionpay.net.CheckUnionWidgetResultRequest;
import com.baidu.ecom.paymodule.unionpay.net.UnionNewRequest;
import com.baidu.ecom.paymodule.unionpay.net.UnionNewResponse;

/**
 * 银联支付：下单后由银联控件完成付款，再向服务器查询到账结果
 */
public class UnionPayModule implements IUnionPayModule {

    @Override
    public void requestPay(final float money, final OnPayComplete listener, final Activity activity) {
        // An amount such as 0 or -3 never reaches the server. The listener is called at once on
        // the caller's thread, with 0 as the remaining amount.
        if (money <= 0) {
            listener.onComplete(PayStatus.create(PayStatus.MONEY_TOO_LESS, "money too less"), 0);
            return;
        }
        UnionNewRequest request = new UnionNewRequest();
        // The user is taken from the account module's UCID at call time.
        request.setUid(PayModule.getInstance().getAccountModule().getUCID());
        request.setAmount(money);
        PayModule.getInstance().getApiModule().requestAsync(request,
                new IApiModule.ApiListener<UnionNewRequest, UnionNewResponse>() {
                    @Override
                    public boolean onComplete(UnionNewRequest request, IApiModule.ApiResponse<UnionNewResponse> response, Object extra) {
                        UnionNewResponse order = response.getResponse();
                        // Success needs both a successful response and a parsed body; a success
                        // flag without a body falls through to the error branches.
                        if (response.isSuccessful() && order != null) {
                            // Status code 0 carries the transaction number as its message, and the
                            // remaining amount is passed on as the server sent it.
                            boolean handled = listener.onComplete(PayStatus.create(0, order.getTn()), order.getRemainAmount());
                            // The order is paid in the UnionPay widget; what arrived is asked from
                            // the server.
                            checkUnionWidgetResult(order.getTransDate(), listener, activity);
                            // The listener's return value becomes this ApiListener's result.
                            return handled;
                        }
                        // A server-side error with a readable header is passed on as
                        // UNION_DR_ERROR with the server's own description.
                        if (response.getError() == IApiModule.ApiError.API_ERROR && order != null && order.getHeader() != null) {
                            return listener.onComplete(PayStatus.create(PayStatus.UNION_DR_ERROR, order.getHeader().getDesc()), 0);
                        }
                        // Network errors get their own code, so the screen can offer a retry text.
                        if (response.getError() == IApiModule.ApiError.NETWORK_ERROR) {
                            return listener.onComplete(PayStatus.create(PayStatus.NETWORK_ERROR, response.getError().getMessage()), 0);
                        }
                        // Any other failure, including a successful response with no body, ends
                        // here. It relies on getError() being non-null in that case.
                        return listener.onComplete(PayStatus.create(PayStatus.UNKNOWN_ERROR, response.getError().getMessage()), 0);
                    }
                });
    }

    @Override
    public void checkUnionWidgetResult(String transDate, final OnPayComplete listener, Activity activity) {
        // The request is built anew on each call, with the user from the account module and the
        // transDate given by the caller.
        CheckUnionWidgetResultRequest request = new CheckUnionWidgetResultRequest();
        request.setUid(PayModule.getInstance().getAccountModule().getUCID());
        request.setTransDate(transDate);
        PayModule.getInstance().getApiModule().requestAsync(request,
                new IApiModule.ApiListener<CheckUnionWidgetResultRequest, CheckUnionWidgetResponse>() {
                    @Override
                    public boolean onComplete(CheckUnionWidgetResultRequest request, IApiModule.ApiResponse<CheckUnionWidgetResponse> response, Object extra) {
                        // -1: the result could not be had
                        listener.onCheckUnionWidgetResult(response.isSuccessful() && response.getResponse() != null
                                ? response.getResponse().getAmt() : -1);
                        // The response is always taken as handled, whether or not the check
                        // succeeded.
                        return true;
                    }
                });
    }
}
