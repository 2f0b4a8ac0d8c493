/*
 * Requests the final count confirmation for the logged-in user through a MapiService and keeps at
 * most one request tracked in pendingCall. FinalCountCallback turns each answer into a Handler
 * message.
 */
package com.baidu.tuan.business.finance;

import android.os.Handler;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.finance.model.FinalCountResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiService;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;

public class FinalCountLoader {
    /**
     * Created once in the constructor, so abort always receives the same instance that exec was
     * given.
     */
    private BaseResponseCallback<FinalCountResponse> callback;
    Handler handler;
    /**
     * Null when no request is tracked; cleared by cancelFinalCount and by the callback on success
     * or error.
     */
    MapiRequest pendingCall;
    private MapiService service;

    public FinalCountLoader(Handler handler1, MapiService mapiservice) {
        super();
        callback = new FinalCountCallback(this);
        handler = handler1;
        service = mapiservice;
    }

    public void cancelFinalCount() {
        if (service != null && pendingCall != null) {
            service.abort(pendingCall, callback, true);
        }
        pendingCall = null;
    }

    public void requestFinalCount() {
        if (service == null) {
            return;
        }
        // A new request replaces any pending one, which is aborted first.
        if (pendingCall != null) {
            service.abort(pendingCall, callback, true);
        }
        String s = ApiUrlProvider.getInstance().getApiUrl(true);
        HashMap hashmap = new HashMap();
        hashmap.put("userId", BUApplication.getPreference().getLoginUserId());
        hashmap.put("ticket", BUApplication.getPreference().getLoginTicket());
        pendingCall = MapiRequestFactory.create((new StringBuilder()).append(s).append("/fin/mobile/payment/confirmFinalCount").toString(),
                FinalCountResponse.class, hashmap);
        service.exec(pendingCall, callback);
    }
}
