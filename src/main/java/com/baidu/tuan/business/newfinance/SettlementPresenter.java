/*
 * Sends two one-time settlement requests, the remind check and the confirm, on behalf of a
 * BUFragment through its account manager. Each request type keeps its own Request2 and callback
 * fields. Starting a request first cancels the previous one of the same type, so this presenter
 * has at most one of each in flight. Both requests post the login ticket from the app preferences
 * to the ApiUrlProvider base URL plus a fixed path.
 */
package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.newfinance.settlement.ProtocolResponse;
import com.baidu.tuan.net.callback.BaseCallback;
import com.baidu.tuan.net.request.Request2;

import java.util.HashMap;
import java.util.Map;

public class SettlementPresenter {

    /**
     * With a null fragment, every request and cancel call does nothing except clear the request
     * field.
     */
    private BUFragment fragment;

    private BaseCallback remindCallback;
    private Request2 remindRequest;

    private BaseCallback confirmCallback;
    private Request2 confirmRequest;

    public SettlementPresenter(BUFragment fragment) {
        this.fragment = fragment;
    }

    public void requestSettlementConfirm() {
        if (fragment != null) {
            // The old request is cancelled before confirmRequest is overwritten, so it does not
            // keep running without a reference.
            cancelConfirmRequest();
            if (confirmCallback == null) {
                confirmCallback = new ErrorToastCallback(this);
            }

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("ticket", BUApplication.getPreference().getLoginTicket());
            // The fixed path is appended to the base URL that ApiUrlProvider returns.
            String url = ApiUrlProvider.getInstance().getApiUrl(false)
                    + "/sc/na/onceSettlement/confirm";
            confirmRequest = new Request2.Builder().post(url, params).build();
            fragment.getAccountManager().execute(confirmRequest, confirmCallback);
        }
    }

    public void requestSettlementRemind(final RemindCallback callback) {
        if (fragment != null) {
            cancelRemindRequest();
            if (remindCallback == null) {
                remindCallback = new RemindRequestCallback(this, callback);
            }

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("ticket", BUApplication.getPreference().getLoginTicket());
            String url = ApiUrlProvider.getInstance().getApiUrl(false)
                    + "/sc/na/onceSettlement/needRemind/";
            // Unlike the confirm request, this one sets ProtocolResponse as its response class,
            // the type that RemindRequestCallback receives in onSuccess.
            remindRequest = new Request2.Builder().post(url, params)
                    .setResponseClass(ProtocolResponse.class).build();
            fragment.getAccountManager().execute(remindRequest, remindCallback);
        }
    }

    /**
     * The field is cleared after cancelling, so calling this again, or with no pending request, is
     * harmless.
     */
    public void cancelRemindRequest() {
        if (fragment != null && remindRequest != null) {
            fragment.getAccountManager().cancel(remindRequest, true);
        }

        remindRequest = null;
    }

    public void cancelConfirmRequest() {
        if (fragment != null && confirmRequest != null) {
            fragment.getAccountManager().cancel(confirmRequest, true);
        }

        confirmRequest = null;
    }

    /**
     * Implemented by callers to receive the remind response; it is called only on success.
     */
    public interface RemindCallback {
        public void onAuthorizeInfo(ProtocolResponse res);
    }
}
