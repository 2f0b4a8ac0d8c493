/*
 * Runs the SMS-based account flows: verifySms posts the phone and code to /sms/verify and records
 * them in loginParams, and dispatchLoginEvent then picks the next step by funcName. For login and
 * findPwd it looks up the user bound to that phone. For register it fetches a token. For
 * unbindPhone and bindPhone it only posts a message to the handler. noPwdLogin signs in by user
 * name with the funcName and smsToken of the params it is given. Each request kind has one
 * callback, built lazily around this manager and reused, and each request method first aborts the
 * previous request of the same kind.
 */
package com.baidu.tuan.business.login;

import android.os.Handler;
import android.os.Message;

import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.login.model.LoginResponse2;
import com.baidu.tuan.business.login.model.NoPwdLoginResponse;
import com.baidu.tuan.business.login.model.SmsLoginParams;
import com.baidu.tuan.business.login.model.SmsTokenResponse;
import com.baidu.tuan.business.login.model.TokenResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiService;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;

import java.util.HashMap;
import java.util.Map;

public class AccountLoginManager {

    /**
     * 上下文
     */
    BUFragment fragment;
    /**
     * 数据业务
     */
    private MapiService requestManager;
    /**
     * handler,用于发送登陆成功之后需要的handler
     */
    Handler handler;
    
    /**
     * 校验短验回调
     */
    private BaseResponseCallback<SmsTokenResponse> smsVerifyCallback;
    /**
     * 根据绑定手机查询用户回调
     */
    private BaseResponseCallback<NoPwdLoginResponse> bindPhoneCallback;
    /**
     * 免密登录回调
     */
    private BaseResponseCallback<LoginResponse2> noPwdLoginCallback;
    /**
     * 获取Token回调
     */
    private BaseResponseCallback<TokenResponse> tokenCallback;
    
    /**
     * 校验短验请求
     */
    MapiRequest smsVerifyRequest;
    /**
     * 根据绑定手机查询用户请求
     */
    MapiRequest bindPhoneRequest;
    /**
     * 免密登录请求
     */
    MapiRequest noPwdLoginRequest;
    /**
     * 获取Token请求
     */
    MapiRequest tokenRequest;

    /**
     * Filled by verifySms and read by requestBindPhone; it stays null until verifySms has passed
     * its checks once.
     */
    SmsLoginParams loginParams;
    
    /**
     * 构造器
     */
    public AccountLoginManager(MapiService requestManager, Handler handler, BUFragment fragment) {
        // Any of the three may be null; each request method checks the ones it uses and quietly
        // does nothing when one is missing.
        this.requestManager = requestManager;
        this.handler = handler;
        this.fragment = fragment;
    }
    
    /**
     * 触发不同的登录操作
     * @param smsParams 登录参数
     */
    final void dispatchLoginEvent(SmsLoginParams smsParams) {
        
        // A null smsParams, or a funcName matching none of the branches below, produces no request
        // and no message.
        if (smsParams != null) {
            // The route is chosen from smsParams.funcName, but the bind-phone lookup builds its
            // body from the loginParams field, not from smsParams.
            if ("login".equals(smsParams.funcName)
                    || "findPwd".equals(smsParams.funcName)) {
                // 根据绑定手机查询用户
                requestBindPhone();
            } else if ("register".equals(smsParams.funcName)) {
                // 获取token
                requestToken();
            } else if ("unbindPhone".equals(smsParams.funcName)) {
                // unbindPhone sends no request, only an empty message with what 0.
                if (handler != null) {
                    handler.sendEmptyMessage(0);
                }
            } else if ("bindPhone".equals(smsParams.funcName)) {
                // bindPhone hands the whole SmsLoginParams to the handler as message.obj with what
                // 10, so the receiver must cast obj back to SmsLoginParams.
                if (handler != null) {
                    Message message = handler.obtainMessage();
                    message.what = 10;
                    message.obj = smsParams;
                    handler.sendMessage(message);
                }
            } 
        }
    }
    
    /**
     * 登录和找回密码时根据绑定手机获取用户
     */
    private void requestBindPhone() {
        // Without loginParams there is nothing to send, so calling this before verifySms has run
        // does nothing.
        if (loginParams != null && requestManager != null && fragment != null) {
            // Aborts any earlier lookup before bindPhoneRequest is overwritten with the new one.
            cancelBindPhone();
            if (bindPhoneCallback == null) {
                bindPhoneCallback = new UserInfoCallback(this);
            }
            String url = ApiUrlProvider.getInstance().getApiUrl(false);
            Map<String, Object> params = new HashMap<String, Object>();
            // appId is sent as the integer 1 in every request body this class builds, except the
            // token request, whose body is empty.
            params.put("appId", 1);
            params.put("phone", loginParams.phone);
            params.put("funcName", loginParams.funcName);
            params.put("smsToken", loginParams.smsToken);
            bindPhoneRequest = MapiRequestFactory.create(url + "/api/ext/user/getUserByBindPhone",
                    NoPwdLoginResponse.class, params);
            requestManager.exec(bindPhoneRequest, bindPhoneCallback);
        }
    }

    public void requestToken() {
        if (requestManager != null) {
            // Needs only requestManager; the token request is sent with an empty parameter map.
            cancelToken();
            if (tokenCallback == null) {
                tokenCallback = new PwdTokenCallback(this);
            }
            String url = ApiUrlProvider.getInstance().getApiUrl(false);
            HashMap<String, Object> params = new HashMap<String, Object>();
            tokenRequest = MapiRequestFactory.create(url + "/uc/getToken",
                    TokenResponse.class, params);
            requestManager.exec(tokenRequest, tokenCallback);
        }
    }

    public void noPwdLogin(String username, SmsLoginParams params) {
        // Skips the call when username is null or empty, or when params is null.
        if (requestManager != null && !CommonUtils.isEmpty(username) && params != null) {
            cancelNoPwdLogin();
            if (noPwdLoginCallback == null) {
                noPwdLoginCallback = new LoginCallback(this);
            }
            String url = ApiUrlProvider.getInstance().getApiUrl(false);
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("appId", 1);
            param.put("userName", username);
            param.put("funcName", params.funcName);
            param.put("smsToken", params.smsToken);
            noPwdLoginRequest = MapiRequestFactory.create(url + "/api/ext/user/noPwdLoginByUserName",
                    LoginResponse2.class, param);
            requestManager.exec(noPwdLoginRequest, noPwdLoginCallback);
        }
    }

    /**
     * Only phone and code are read from params into loginParams, but every entry of params is
     * sent.
     */
    public void verifySms(String funcName, Map<String, String> params) {
        if (fragment != null && requestManager != null
                && !CommonUtils.isEmpty(funcName) && params != null) {
            cancelSmsVerify();
            // loginParams is reused across calls, and only funcName, phone and sms are
            // overwritten, so its other fields keep earlier values.
            if (loginParams == null) {
                loginParams = new SmsLoginParams();
            }
            loginParams.funcName = funcName;
            loginParams.phone = params.get("phone");
            loginParams.sms = params.get("code");
            if (smsVerifyCallback == null) {
                smsVerifyCallback = new SmsTokenCallback(this);
            }
            String url = ApiUrlProvider.getInstance().getApiUrl(false);
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("appId", 1);
            param.put("funcName", funcName);
            // putAll runs after appId and funcName are set, so a params entry with either key
            // replaces them. For example, {phone, code} gives the body {appId: 1, funcName, phone,
            // code}.
            param.putAll(params);
            smsVerifyRequest = MapiRequestFactory.create(url + "/sms/verify",
                    SmsTokenResponse.class, param);
            requestManager.exec(smsVerifyRequest, smsVerifyCallback);
        }
    }

    /**
     * Each cancel method does nothing until its request has been built once; it passes the stored
     * callback along with the request to abort.
     */
    public void cancelSmsVerify() {
        if (requestManager != null && smsVerifyRequest != null) {
            requestManager.abort(smsVerifyRequest, smsVerifyCallback, true);
        }
    }

    public void cancelBindPhone() {
        if (requestManager != null && bindPhoneRequest != null) {
            requestManager.abort(bindPhoneRequest, bindPhoneCallback, true);
        }
    }

    public void cancelNoPwdLogin() {
        if (requestManager != null && noPwdLoginRequest != null) {
            requestManager.abort(noPwdLoginRequest, noPwdLoginCallback, true);
        }
    }
    
    public void cancelToken() {
        if (requestManager != null && tokenRequest != null) {
            requestManager.abort(tokenRequest, tokenCallback, true);
        }
    }
}
