/*
 * Runs two finance requests over a MapiService, the capital-account check and the protocol
 * confirmation, and routes their outcomes to the two listeners given at construction. Each kind
 * keeps at most one request in flight. Starting a new one aborts the previous, and the matching
 * callback clears the request field when it finishes. Both request methods do nothing when the
 * MapiService is null, and cancelRequests aborts whatever is still pending.
 */
package com.baidu.tuan.business.newfinance;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.newfinance.settlement.OpenCapitalResponse;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiService;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;

import java.util.HashMap;
import java.util.Map;

public class FinanceRequestHelper {
    /**
     * Created lazily and then reused, so abort receives the same callback object that exec was
     * given for the earlier request.
     */
    private BaseResponseCallback<OpenCapitalResponse> capitalCallback;
    private BaseResponseCallback<BaseResponse2> protocolCallback;
    private MapiService mapiService;
    /**
     * Package-private so CapitalStatusCallback and ConfirmProtocolCallback can clear them on
     * completion; null means nothing of that kind is pending.
     */
    MapiRequest capitalRequest;
    MapiRequest protocolRequest;
    /**
     * Told whether the protocol confirmation succeeded, by ConfirmProtocolCallback.
     */
    WithdrawListener callback;
    /**
     * Told the capital-account check result, or onCancel on failure, by CapitalStatusCallback.
     */
    ProtocolListener protocolListener;

    public interface WithdrawListener {
        void onOpenSucceeded();

        void onOpenFailed();
    }

    public interface ProtocolListener {
        void onCancel();

        void onResult(int result);
    }

    public FinanceRequestHelper(MapiService mapiService, WithdrawListener withdrawListener, ProtocolListener protocolListener) {
        this.mapiService = mapiService;
        this.callback = withdrawListener;
        this.protocolListener = protocolListener;
    }

    public void requestProtocol() {
        if (this.mapiService != null) {
            // Aborting first means protocolRequest only ever tracks the newest confirmation.
            if (this.protocolRequest != null) {
                this.mapiService.abort(this.protocolRequest, this.protocolCallback, true);
            }
            if (this.protocolCallback == null) {
                this.protocolCallback = new ConfirmProtocolCallback(this);
            }
            String apiUrl = ApiUrlProvider.getInstance().getApiUrl(true);
            Map hashMap = new HashMap();
            // The login ticket is the only parameter both requests in this class send.
            hashMap.put("ticket", BUApplication.getPreference().getLoginTicket());
            this.protocolRequest = MapiRequestFactory.create(apiUrl + "/fin/mobile/extractMoney/confirmProtocolUrl",
                    BaseResponse2.class, hashMap);
            this.mapiService.exec(this.protocolRequest, this.protocolCallback);
        }
    }

    /**
     * Same pattern as requestProtocol, but for the capital-account check, whose answer reaches
     * protocolListener.
     */
    public void requestNeedOpenCapital() {
        if (this.mapiService != null) {
            if (this.capitalRequest != null) {
                this.mapiService.abort(this.capitalRequest, this.capitalCallback, true);
            }
            if (this.capitalCallback == null) {
                this.capitalCallback = new CapitalStatusCallback(this);
            }
            String apiUrl = ApiUrlProvider.getInstance().getApiUrl(true);
            Map hashMap = new HashMap();
            hashMap.put("ticket", BUApplication.getPreference().getLoginTicket());
            this.capitalRequest = MapiRequestFactory.create(apiUrl + "/fin/mobile/extractMoney/isNeedOpenCapital",
                    OpenCapitalResponse.class, hashMap);
            this.mapiService.exec(this.capitalRequest, this.capitalCallback);
        }
    }

    public void cancelRequests() {
        // Abort needs both a request and the service. The fields are cleared regardless, so
        // afterwards both request methods start fresh without aborting.
        if (!(this.protocolRequest == null || this.mapiService == null)) {
            this.mapiService.abort(this.protocolRequest, this.protocolCallback, true);
        }
        this.protocolRequest = null;
        if (!(this.capitalRequest == null || this.mapiService == null)) {
            this.mapiService.abort(this.capitalRequest, this.capitalCallback, true);
        }
        this.capitalRequest = null;
    }
}
