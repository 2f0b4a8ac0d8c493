/*
 * Runs password login as two chained requests against the API base URL. requestNewToken fetches a
 * symmetric key and an RSA public key, and its listener then calls login, which encrypts the
 * credentials and posts them. The manager holds the in-flight request and listener for each step,
 * the listeners clear the request fields when a request ends, and cancel aborts whatever is still
 * pending. All network work goes through the fragment's Mapi service, so no method sends anything
 * while the fragment reference is null. The caller learns the outcome through LoginCallback.
 */
package com.baidu.tuan.business.login;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.ApiUrlProvider;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.login.model.LoginResponse2;
import com.baidu.tuan.business.login.model.SecKeyResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.baidu.tuan.businesscore.dataservice.mapi.impl.MapiRequestFactory;
import com.baidu.newbridge.utils.crypto.Base64Util;
import com.baidu.tuan.businesscore.util.CryptoUtil;
import com.baidu.tuan.businesscore.util.RsaUtil;

import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;

public class LoginManager {

    BUFragment fragment;
    /**
     * Non-null only while the key request is in flight; TokenRequestListener resets it on success
     * and on error, and TokenCancelListener reads it to abort.
     */
    MapiRequest tokenRequest;
    BaseResponseCallback<SecKeyResponse> tokenListener;
    MapiRequest loginRequest;
    BaseResponseCallback<LoginResponse2> loginListener;

    public LoginManager(BUFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Aborts each pending request and then clears both fields, so calling it again with nothing
     * pending only leaves them null.
     */
    public void cancel() {
        if (tokenRequest != null && fragment != null) {
            fragment.getMapiService().abort(tokenRequest, tokenListener, true);
        }
        tokenRequest = null;
        if (loginRequest != null && fragment != null) {
            fragment.getMapiService().abort(loginRequest, loginListener, true);
        }
        loginRequest = null;
    }

    public void requestNewToken(final String userName, final String password, final String captcha, final LoginCallback callback) {
        if (fragment == null) {
            return;
        }
        // A key request that is still running is aborted first, so at most one is outstanding at a
        // time.
        if (tokenRequest != null && tokenListener != null) {
            fragment.getMapiService().abort(tokenRequest, tokenListener, true);
        }
        if (tokenListener == null) {
            tokenListener = new TokenRequestListener(this, userName, password, captcha, callback);
        }
        Map<String, String> params = new HashMap<String, String>();
        // The key request sends no parameters, but the factory still receives an empty map.
        String url = ApiUrlProvider.getInstance().getApiUrl(false) + "/uc/getNewToken";
        tokenRequest = MapiRequestFactory.create(url, SecKeyResponse.class, params);
        fragment.getMapiService().exec(tokenRequest, tokenListener);
    }

    /**
     * Package-private and reached from TokenRequestListener, so secKey and pubKey are the values
     * just returned by the key request.
     */
    final void login(String userName, String password, String captcha, String secKey, String pubKey, LoginCallback callback) {
        if (fragment == null) {
            return;
        }

        if (loginRequest != null && loginListener != null) {
            fragment.getMapiService().abort(loginRequest, loginListener, true);
        }
        if (loginListener == null) {
            loginListener = new LoginRequestListener(this, callback);
        }
        // The plain username and password are written to preferences before encryption and before
        // the request is sent, so they are stored even if the login later fails.
        BUApplication.getPreference().setLoginInputUsername(userName);
        BUApplication.getPreference().setLoginInputPassword(password);

        StringBuilder sb = new StringBuilder();
        sb.append(ApiUrlProvider.getInstance().getApiUrl(false));
        sb.append("/uc/new/login");
        String url = sb.toString();

        String cypherUserName = "";
        String cypherPassword = "";
        try {
            // The username is encrypted with the bytes of the symmetric secKey, and the password
            // with the RSA public key parsed from pubKey. Each result is Base64-encoded to form a
            // text parameter.
            byte[] cypher = CryptoUtil.encrypt(userName.getBytes(), secKey.getBytes());
            cypherUserName = Base64Util.encode(cypher);

            RSAPublicKey publicKey = RsaUtil.parsePublicKey(pubKey);
            cypher = RsaUtil.encrypt(password.getBytes(), publicKey);
            cypherPassword = Base64Util.encode(cypher);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", cypherUserName);
        params.put("password", cypherPassword);
        // The captcha goes into the form only when it is non-empty, so an attempt without one
        // sends just the two encrypted fields.
        if (!CommonUtils.isEmpty(captcha)) {
            params.put("captcha", captcha);
        }
        loginRequest = MapiRequestFactory.create(url, LoginResponse2.class, params);
        fragment.getMapiService().exec(loginRequest, loginListener);
    }

    /**
     * Receives the outcome of login. onSuccess gets the parsed response when its res part is
     * present, and onFailure gets the raw response and error text when the login request errors.
     */
    public interface LoginCallback {
        void onSuccess(LoginResponse2 response);

        void onFailure(MapiResponse response, String message);
    }
}
