/*
 * Sends a check for an existing bound phone through MapiService and reports the answer through
 * ExistBindPhoneListener. requestExistBind aborts any earlier request and builds the call from the
 * login ticket and the verify arguments. It runs the call with one ExistBindPhoneRequestCallback
 * that is created once and reused. cancel aborts the request most recently started. setCallback
 * may be called at any time, before or during a request.
 */
package com.baidu.tuan.business.security;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.security.model.ExistBindPhoneResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiService;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

public class ExistBindPhoneRequester {

    private MapiService mapiService;
    private MapiRequest request;
    private BaseResponseCallback<ExistBindPhoneResponse> requestCallback;

    /**
     * Package-visible so ExistBindPhoneRequestCallback can read it. It may be null.
     */
    ExistBindPhoneListener callback;

    public interface ExistBindPhoneListener {
        public void onRequestFailed();

        public void onErrorMessage(String msg);

        public void onBindResult(ExistBindPhoneResponse.BindResult bindResult);
    }

    public ExistBindPhoneRequester(MapiService service) {
        mapiService = service;
    }

    /**
     * Does nothing until a first request has been created.
     */
    public void cancel() {
        if (mapiService != null && request != null) {
            mapiService.abort(request, requestCallback, true);
        }
    }

    public void requestExistBind(PhoneVerifyFragment.VerifyArgs verifyArgs) {

        // A missing service or argument set skips the request silently, and any earlier request is
        // then left running as well.
        if (mapiService == null || verifyArgs == null) {
            return;
        }


        cancel();

        if (requestCallback == null) {
            requestCallback = new ExistBindPhoneRequestCallback(this);
        }
        String cmd = ApiUrlProvider.getInstance().getApiUrl(false)
                + "/oapi/tuan/sms/newExistBindPhone";

        Map<String, Object> args = new HashMap<String, Object>();
        args.put("ticket",
                BUApplication.getPreference().getLoginTicket());
        // srcType is always sent as 0. appId, funcName and params are passed straight from
        // verifyArgs.
        args.put("srcType", 0);
        args.put("appId", verifyArgs.appId);
        args.put("funcName", verifyArgs.funcname);
        args.put("params", verifyArgs.params);

        request = MapiRequestFactory.create(cmd,
                ExistBindPhoneResponse.class, args);

        mapiService.exec(request, requestCallback);
    }

    public void setCallback(ExistBindPhoneListener callback) {
        this.callback = callback;
    }
}
