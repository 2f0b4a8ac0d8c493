/*
 * Wraps each card-payment call as a request object sent through the shared API module from
 * PayModule, with the result arriving later in an anonymous listener. On success, every listener
 * except getDynNum's hands the response body to the caller's NetCallBack. On failure, a listener
 * builds an int code that stays -1 unless the error kind is API_ERROR, in which case it is read
 * from the response header. The two card queries run their card arrays through handleKV before
 * delivery, so bank and card-type names are already set. Pre-pay and submit also show toasts for
 * some failures.
 */
package com.baidu.ecom.paymodule.quickpay;

import android.content.Context;
import android.widget.Toast;

import com.baidu.ecom.paymodule.IApiModule;
import com.baidu.ecom.paymodule.IQuickPayModule;
import com.baidu.ecom.paymodule.PayModule;
import com.baidu.ecom.paymodule.base.SystemUtil;
import com.baidu.ecom.paymodule.quickpay.bean.KuaiQianALLBank;
import com.baidu.ecom.paymodule.quickpay.bean.KuaiQianCard;
import com.baidu.ecom.paymodule.quickpay.bean.KuaiQianIdentity;
import com.baidu.ecom.paymodule.quickpay.net.GetSettingsRequest;
import com.baidu.ecom.paymodule.quickpay.net.GetSettingsResponse;
import com.baidu.ecom.paymodule.quickpay.net.KuaiQianBaseResponse;
import com.baidu.ecom.paymodule.quickpay.net.KuaiQianGetCardRequest;
import com.baidu.ecom.paymodule.quickpay.net.KuaiQianGetCardResponse;
import com.baidu.ecom.paymodule.quickpay.net.KuaiQianGetDynNumRequest;
import com.baidu.ecom.paymodule.quickpay.net.KuaiQianGetDynNumResponse;
import com.baidu.ecom.paymodule.quickpay.net.KuaiQianPrePayRequest;
import com.baidu.ecom.paymodule.quickpay.net.KuaiQianPrePayResponse;
import com.baidu.ecom.paymodule.quickpay.net.KuaiQianQueryBindCardRequest;
import com.baidu.ecom.paymodule.quickpay.net.KuaiQianQueryBindCardResponse;
import com.baidu.ecom.paymodule.quickpay.net.KuaiQianQuerySupportPayRequest;
import com.baidu.ecom.paymodule.quickpay.net.KuaiQianQuerySupportPayResponse;
import com.baidu.ecom.paymodule.quickpay.net.KuaiQianSubmitRequest;
import com.baidu.ecom.paymodule.quickpay.net.KuaiQianSubmitResponse;
import com.baidu.ecom.paymodule.quickpay.net.KuaiQianUnBindCardInfoRequest;

import java.util.HashMap;
import java.util.Map;

public class QuickPayModule implements IQuickPayModule {
    
    /**
     * Sets the bank name and card-type name on each card in place, looking both up in the bank
     * table held by KuaiQianKVManager. If that table is not loaded yet, the cards are left
     * unchanged. A null array is skipped by the loop guard. Because it changes the objects inside
     * the response, callers must run it before passing the response on.
     */
    final void handleKV(KuaiQianCard[] cards) {
        KuaiQianALLBank bank = KuaiQianKVManager.getInstance().getAllBanks();
        if(bank != null) {
            for(int i=0; cards != null && i<cards.length; i++) {
                KuaiQianCard card = cards[i];
                String name = bank.queryBankName(card.getBankId());
                card.setBankName(name);
                name = bank.queryCardTypeName(card.getCardType());
                card.setCardTypeName(name);
            }
        }
    }

    @Override
    public void getDynNum(long uid, float amount, final String orderNo,
            String phone, KuaiQianCard card, KuaiQianIdentity identity) {
        KuaiQianGetDynNumRequest request = new KuaiQianGetDynNumRequest();
        request.setUid(uid);
        request.setAmount(amount);
        request.setOrderNo(orderNo);
        request.setPhone(phone);
        request.setCard(card);
        request.setIdentity(identity);
        // No caller callback is taken here, so the boolean returned from onComplete is the only
        // use made of the outcome and nothing else is notified.
        PayModule.getInstance().getApiModule().requestAsync(request, new IApiModule.ApiListener<KuaiQianGetDynNumRequest, KuaiQianGetDynNumResponse>() {
            @Override
            public boolean onComplete(KuaiQianGetDynNumRequest request, IApiModule.ApiResponse<KuaiQianGetDynNumResponse> response, Object extra) {
                return response.isSuccessful();
            }
        });
    }

    @Override
    public void getKVData(String key, String[] ids, final NetCallBack back) {
        GetSettingsRequest request = new GetSettingsRequest();
        request.setPlatform(1);
        // Only one key is sent per call, mapped to the given ids. HashMap stores a null ids array
        // as it is.
        Map<String, String[]> settings = new HashMap<String, String[]>();
        settings.put(key, ids);
        request.setSettings(settings);
        PayModule.getInstance().getApiModule().requestAsync(request, new IApiModule.ApiListener<GetSettingsRequest, GetSettingsResponse>() {
            @Override
            public boolean onComplete(GetSettingsRequest request, IApiModule.ApiResponse<GetSettingsResponse> response, Object extra) {
                if(response.isSuccessful()){
                    back.onReceivedData(response.getResponse());
                    return true;
                }else{
                    int code = -1;
                    if(response.getError() == IApiModule.ApiError.API_ERROR){
                        // Only API_ERROR reads a status from the response header. Any other error
                        // kind leaves the code at -1.
                        code = response.getResponse().getHeader().getStatus();
                    }
                    // The failure callback's own boolean becomes the listener's return value, so
                    // the caller decides what is reported back to the API module.
                    return back.onReceivedDataFailed(code);
                }
            }
        });
    }

    @Override
    public void prePay(long uid, float amount, final String phone, KuaiQianCard card, KuaiQianIdentity identity, final NetCallBack back) {
        // Unlike getDynNum, the pre-pay request carries no order number.
        KuaiQianPrePayRequest request = new KuaiQianPrePayRequest();
        request.setUid(uid);
        request.setAmount(amount);
        request.setPhone(phone);
        request.setCard(card);
        request.setIdentity(identity);
        PayModule.getInstance().getApiModule().requestAsync(request, new IApiModule.ApiListener<KuaiQianPrePayRequest, KuaiQianPrePayResponse>() {
            @Override
            public boolean onComplete(KuaiQianPrePayRequest request, IApiModule.ApiResponse<KuaiQianPrePayResponse> response, Object extra) {
                if(response.isSuccessful()){
                    back.onReceivedData(response.getResponse());
                    return true;
                }else{
                    int errorCode = -1;
                    if(response.getError() == IApiModule.ApiError.API_ERROR){
                        // Unlike the other listeners, this one checks the body and header for null
                        // before reading the status. If either is missing, the code stays at -1.
                        if(response.getResponse() != null && response.getResponse().getHeader() != null){
                            errorCode = response.getResponse().getHeader().getStatus();
                        }
                    }
                    //对于不同的错误ID 进行展示
                    if(errorCode == 92010109 || errorCode == 92030001) {
                        if(errorCode == 92010109) {
                            Context context = PayModule.getInstance().getApplicationContext();
                            Toast.makeText(context, SystemUtil.getStringId(context, "kuai_qian_error_submit_delay"), Toast.LENGTH_SHORT).show();
                        }
                    }else if(response.getResponse() != null && response.getResponse().getHeader() != null
                            && response.getResponse().getHeader().getFailures() != null && response.getResponse().getHeader().getFailures().length>0 &&
                            response.getResponse().getHeader().getFailures()[0] != null) {
                        // Otherwise the content of the first failure entry is shown as it is. If
                        // there is no such entry, nothing is shown, but the callback still runs.
                        String tip = response.getResponse().getHeader().getFailures()[0].getContent();
                        Toast.makeText(PayModule.getInstance().getApplicationContext(), tip, Toast.LENGTH_SHORT).show();
                    }
                    // The callback runs after any toast. The code is still -1 for non-API errors
                    // or when the header is missing.
                    return back.onReceivedDataFailed(errorCode);
                }
            }
        });
    }

    @Override
    public void queryBindCard(long uid, final NetCallBack back) {
        KuaiQianQueryBindCardRequest request = new KuaiQianQueryBindCardRequest();
        request.setUid(uid);
        PayModule.getInstance().getApiModule().requestAsync(request, new IApiModule.ApiListener<KuaiQianQueryBindCardRequest, KuaiQianQueryBindCardResponse>() {
            @Override
            public boolean onComplete(KuaiQianQueryBindCardRequest request, IApiModule.ApiResponse<KuaiQianQueryBindCardResponse> response, Object extra) {
                if(response.isSuccessful()){
                    // Names are filled in before the callback, so the caller gets cards with bank
                    // and card-type names set.
                    handleKV(response.getResponse().getData());
                    back.onReceivedData(response.getResponse());
                    return true;
                }else{
                    int code = -1;
                    if(response.getError() == IApiModule.ApiError.API_ERROR){
                        code = response.getResponse().getHeader().getStatus();
                    }
                    return back.onReceivedDataFailed(code);
                }
            }
        });
    }

    @Override
    public void queryCard(long uid, String cardNo, final NetCallBack back) {
        KuaiQianGetCardRequest request = new KuaiQianGetCardRequest();
        request.setUid(uid);
        request.setCardNo(cardNo);
        PayModule.getInstance().getApiModule().requestAsync(request, new IApiModule.ApiListener<KuaiQianGetCardRequest, KuaiQianGetCardResponse>() {
            @Override
            public boolean onComplete(KuaiQianGetCardRequest request, IApiModule.ApiResponse<KuaiQianGetCardResponse> response, Object extra) {
                if(response.isSuccessful()){
                    // Same flow as queryBindCard: the card number goes into the request, and the
                    // returned cards are named through handleKV before delivery.
                    handleKV(response.getResponse().getData());
                    back.onReceivedData(response.getResponse());
                    return true;
                }else{
                    int code = -1;
                    if(response.getError() == IApiModule.ApiError.API_ERROR){
                        code = response.getResponse().getHeader().getStatus();
                    }
                    return back.onReceivedDataFailed(code);
                }
            }
        });
    }

    @Override
    public void querySupportPay(long uid, final NetCallBack back) {
        KuaiQianQuerySupportPayRequest request = new KuaiQianQuerySupportPayRequest();
        request.setUid(uid);
        PayModule.getInstance().getApiModule().requestAsync(request, new IApiModule.ApiListener<KuaiQianQuerySupportPayRequest, KuaiQianQuerySupportPayResponse>() {
            @Override
            public boolean onComplete(KuaiQianQuerySupportPayRequest request, IApiModule.ApiResponse<KuaiQianQuerySupportPayResponse> response, Object extra) {
                if(response.isSuccessful()){
                    back.onReceivedData(response.getResponse());
                    return true;
                }else{
                    int code = -1;
                    if(response.getError() == IApiModule.ApiError.API_ERROR){
                        // Here the code comes from the header's failure list at index 0, not from
                        // getStatus as in the other listeners.
                        code = response.getResponse().getHeader().getFailureCode(0);
                    }
                    return back.onReceivedDataFailed(code);
                }
            }
        });
    }

    @Override
    public void submitRequest(KuaiQianSubmitRequest kuaiQianRequest,
            final NetCallBack back) {
        // The listener returns true in every case. A failure other than API_ERROR passes -1 to
        // the failure callback.
        PayModule.getInstance().getApiModule().requestAsync(kuaiQianRequest, new IApiModule.ApiListener<KuaiQianSubmitRequest, KuaiQianSubmitResponse>() {
            @Override
            public boolean onComplete(KuaiQianSubmitRequest request, IApiModule.ApiResponse<KuaiQianSubmitResponse> response, Object extra) {
                if(response.isSuccessful()){
                    back.onReceivedData(response.getResponse());
                }else{
                    int code = -1;
                    if(response.getError() == IApiModule.ApiError.API_ERROR){
                        code = response.getResponse().getHeader().getStatus();
                        // With API_ERROR but an empty failure list, the header status is reported
                        // and no toast is shown.
                        if(response.getResponse().getHeader().getFailures().length == 0){
                            back.onReceivedDataFailed(code);
                            return true;
                        }
                        String errorMsg = response.getResponse().getHeader().getFailures()[0].getContent();
                        // The code inside the first failure entry decides which branch runs. The
                        // variable code keeps the header status.
                        int innerCode = response.getResponse().getHeader().getFailures()[0].getCode();
                        // For this inner code, the inner code is passed to the callback instead of
                        // the status, and a fixed message is toasted after the callback.
                        if(innerCode == 92010117){
                            back.onReceivedDataFailed(innerCode);
                            Toast.makeText(PayModule.getInstance().getApplicationContext(), "验证码错误", Toast.LENGTH_SHORT).show();
                        }else {
                            // Example: status 5 with inner code 123 reports 5 and toasts the
                            // failure content. An inner code of 92010109 or 92030001, or a status
                            // of 0, reports the inner code with no toast.
                            if(innerCode != 92010109 && innerCode != 92030001 &&
                                    code != 0) {
                                back.onReceivedDataFailed(code);
                                Toast.makeText(PayModule.getInstance().getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                            } else {
                                back.onReceivedDataFailed(innerCode);
                            }
                        }
                    }else{
                        back.onReceivedDataFailed(code);
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void unbindCard(long uid, String shortCardNo, String bankId, final NetCallBack back) {
        KuaiQianUnBindCardInfoRequest request = new KuaiQianUnBindCardInfoRequest();
        request.setUid(uid);
        request.setShortCardNo(shortCardNo);
        request.setBankId(bankId);
        // Same success and failure handling as queryBindCard, but the body is a base response with
        // no card list, so handleKV is not applied.
        PayModule.getInstance().getApiModule().requestAsync(request, new IApiModule.ApiListener<KuaiQianUnBindCardInfoRequest, KuaiQianBaseResponse>() {
            @Override
            public boolean onComplete(KuaiQianUnBindCardInfoRequest request, IApiModule.ApiResponse<KuaiQianBaseResponse> response, Object extra) {
                if(response.isSuccessful()){
                    back.onReceivedData(response.getResponse());
                    return true;
                }else{
                    int code = -1;
                    if(response.getError() == IApiModule.ApiError.API_ERROR){
                        code = response.getResponse().getHeader().getStatus();
                    }
                    return back.onReceivedDataFailed(code);
                }
            }
        });
    }

}
