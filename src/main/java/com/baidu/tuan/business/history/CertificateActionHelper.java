package com.baidu.tuan.business.history;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiService;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends two kinds of coupon requests: the consumption notify and the auto-verify record check.
 * Each kind keeps at most one request of its own in flight. Each send aborts the previous request
 * of that kind, reuses one lazily built callback, and executes a new request carrying the login
 * ticket. The callbacks reach back into the package-private fragment and listener fields to drive
 * the loading dialog and report success.
 */
public class CertificateActionHelper {

    public interface VerifyCallback {

        void onVerifySucceeded();
    }

    /**
     * Package-private so the callbacks can show and dismiss loading on it, and it may be null.
     */
    BUFragment fragment;

    private MapiService mapiService;
    
    /**
     * This is the last notify request sent. cancelNotify clears it.
     */
    private MapiRequest notifyRequest;
    
    private MapiRequest verifyRequest;
    
    private BaseResponseCallback<BaseResponse2> notifyCallback;
    
    private BaseResponseCallback<BaseResponse2> verifyCallback;

    /**
     * Receives onVerifySucceeded from both callbacks and may be null.
     */
    VerifyCallback listener;

    public CertificateActionHelper(BUFragment host, MapiService mapiService, VerifyCallback listener) {
        this.fragment = host;
        this.mapiService = mapiService;
        this.listener = listener;
    }

    /**
     * 取消通知请求
     */
    public void cancelNotify() {
        // With no request or no service there is nothing to abort, but the field is still cleared.
        if (notifyRequest != null && mapiService != null) {
            mapiService.abort(notifyRequest, notifyCallback, true);
        }
        notifyRequest = null;
    }

    /**
     * 通知防伪码消费
     * 
     * @param certIds 防伪码的id
     * @param useTime 消费时间
     */
    public void sendCouponNotify(long certIds, long useTime) {
        // Without a service nothing is sent, and any pending notify stays as it is.
        if (mapiService == null) {
            return;
        }
        // Aborting first keeps one notify at most in flight, so the dialog of an older request
        // cannot dismiss the newer one.
        cancelNotify();
        // The callback is created once and reused, so abort and exec are given the same object for
        // every request.
        if (notifyCallback == null) {
            notifyCallback = new CouponNotifyCallback(this);
        }
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("ticket", BUApplication.getPreference().getLoginTicket());
        param.put("certIds", certIds);
        param.put("useTime", useTime);
        notifyRequest = MapiRequestFactory.create(ApiUrlProvider.getInstance()
                .getApiUrl(false) + "/coupon/self/notify", BaseResponse2.class, param);
        mapiService.exec(notifyRequest, notifyCallback);
    }

    /**
     * Asks the server to check the record of certId at verifyTime (in seconds). A check still
     * pending is cancelled first.
     */
    public void checkAutoVerify(long certId, long verifyTime) {
        if (mapiService == null) {
            return;
        }
        // A pending check is aborted before the new one replaces verifyRequest.
        cancelVerify();
        if (verifyCallback == null) {
            verifyCallback = new AutoCheckCallback(this);
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ticket", BUApplication.getPreference().getLoginTicket());
        params.put("certId", certId);
        params.put("verifyTime", verifyTime);
        verifyRequest = MapiRequestFactory.create(ApiUrlProvider.getInstance()
                .getApiUrl(false) + "/bdcapp/auto/check/record", BaseResponse2.class, params);
        mapiService.exec(verifyRequest, verifyCallback);
    }
    
    public void cancelVerify() {
        // Aborts the last verify request sent, if any. The field is left set.
        if (mapiService != null && verifyRequest != null) {
            mapiService.abort(verifyRequest, verifyCallback, true);
        }
    }

}
