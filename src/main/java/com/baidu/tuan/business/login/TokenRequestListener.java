/*
 * Carries the user's credentials, captcha and callback across the key request. When the response
 * contains keys, it passes them to LoginManager.login, then stores a changed symmetric key and
 * re-encrypts the saved accounts with it. A loading message with a cancel hook is shown at start,
 * and it is dismissed when the result is missing or the request errors. tokenRequest is cleared
 * however the request ends.
 */
package com.baidu.tuan.business.login;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.AccountDbUtils;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.login.model.SecKeyResponse;
import com.baidu.tuan.business.view.pulltorefresh.callback.BaseResponseCallback;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.nuomi.merchant.R;

class TokenRequestListener extends BaseResponseCallback<SecKeyResponse> {

    final LoginManager owner;
    final String userName;
    final String password;
    final String captcha;
    final LoginManager.LoginCallback callback;

    TokenRequestListener(LoginManager owner, String userName, String password, String captcha, LoginManager.LoginCallback callback) {
        this.owner = owner;
        this.userName = userName;
        this.password = password;
        this.captcha = captcha;
        this.callback = callback;
    }

    @Override
    public void onRequestStart(MapiRequest request) {
        super.onRequestStart(request);
        if (owner.fragment != null) {
            owner.fragment.showLoadingMessage(
                    BUApplication.getInstance2().getString(R.string.login_doing), false, new TokenCancelListener(this));
        }
    }

    @Override
    public void onSuccess(MapiRequest request, MapiResponse response, SecKeyResponse responseBean) {
        if (responseBean.res != null) {
            // login runs before the stored key is swapped, so the login request uses the freshly
            // returned keys directly.
            owner.login(userName, password, captcha, responseBean.res.secKey, responseBean.res.publicKey, callback);

            String oldSecKey = BUApplication.getPreference().getLoginSymmetricKey();
            // The stored key and saved accounts change only when the new key is non-empty and
            // differs from the stored one. For example, if the server returns the same key that is
            // already stored, neither the preference nor the database is touched.
            if (!CommonUtils.equalsText(oldSecKey, responseBean.res.secKey) && !CommonUtils.isEmpty(responseBean.res.secKey)) {
                BUApplication.getPreference().setLoginSymmetricKey(responseBean.res.secKey);
                // Saved account records are converted from the old key to the new one right after
                // the preference is updated.
                AccountDbUtils.reencryptAccounts(oldSecKey, responseBean.res.secKey);
            }
        } else if (owner.fragment != null) {
            owner.fragment.dismissLoading();
        }
        owner.tokenRequest = null;
    }

    @Override
    public void onError(MapiRequest request, MapiResponse response, String errMsg) {
        // Errors go through the base handling, and the login callback is not notified on this
        // path.
        super.onError(request, response, errMsg);
        if (owner.fragment != null) {
            owner.fragment.dismissLoading();
        }
        owner.tokenRequest = null;
    }

}
