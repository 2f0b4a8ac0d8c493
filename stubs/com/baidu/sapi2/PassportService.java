// Stand-in for the passport (Baidu account) SDK: the account calls that go to the passport server. That server is not
// reachable, so each call reports a network failure (result code -201) to its callback.
package com.baidu.sapi2;

import com.baidu.sapi2.callback.GetDynamicPwdCallback;
import com.baidu.sapi2.callback.GetTplStokenCallback;
import com.baidu.sapi2.callback.GetUserInfoCallback;
import com.baidu.sapi2.callback.SapiCallback;
import com.baidu.sapi2.callback.SetPortraitCallback;
import com.baidu.sapi2.callback.Web2NativeLoginCallback;
import com.baidu.sapi2.result.GetCaptchaResult;
import com.baidu.sapi2.result.GetDynamicPwdResult;
import com.baidu.sapi2.result.GetTplStokenResult;
import com.baidu.sapi2.result.GetUserInfoResult;
import com.baidu.sapi2.result.SapiResult;
import com.baidu.sapi2.result.SetPortraitResult;
import com.baidu.sapi2.shell.callback.SapiCallBack;
import com.baidu.sapi2.shell.response.SapiAccountResponse;

import java.util.List;
import java.util.Map;

public class PassportService {
    public static final int ERROR_NETWORK_FAILED = -201;

    private final SapiAccountManager manager;

    PassportService(SapiAccountManager manager) {
        this.manager = manager;
    }

    private static <T extends SapiResult> T failed(T result) {
        result.setResultCode(ERROR_NETWORK_FAILED);
        result.setResultMsg("passport server not reachable");
        return result;
    }

    /**
     * No captcha was asked for, so there is no key.
     */
    public String getCaptchaKey() {
        return null;
    }

    /**
     * Unlike the SDK, which calls the server in the background, every call here reports to its
     * callback at once on the caller's thread, with onStart, onFailure and onFinish in that order,
     * before returning.
     */
    public void getCaptcha(SapiCallback<GetCaptchaResult> callback) {
        callback.onStart();
        callback.onFailure(failed(new GetCaptchaResult()));
        callback.onFinish();
    }

    public void getDynamicPwd(GetDynamicPwdCallback callback, String phone, String captcha,
            Map<String, String> params) {
        callback.onStart();
        callback.onFailure(failed(new GetDynamicPwdResult()));
        callback.onFinish();
    }

    public void dynamicPwdLogin(SapiCallBack<SapiAccountResponse> callback, String phone, String password) {
        callback.onNetworkFailed();
    }

    public void getTplStoken(GetTplStokenCallback callback, String bduss, List<String> tpls) {
        callback.onStart();
        GetTplStokenResult result = failed(new GetTplStokenResult());
        result.failureType = GetTplStokenResult.FailureType.NETWORK;
        callback.onFailure(result);
        callback.onFinish();
    }

    public void setPortrait(SetPortraitCallback callback, String bduss, byte[] portrait, String mimeType) {
        callback.onStart();
        callback.onFailure(failed(new SetPortraitResult()));
        callback.onFinish();
    }

    public void getUserInfo(GetUserInfoCallback callback, String bduss) {
        callback.onStart();
        callback.onFailure(failed(new GetUserInfoResult()));
        callback.onFinish();
    }

    /**
     * Takes over a web sign-in; there is none without the passport web pages.
     */
    public void web2NativeLogin(Web2NativeLoginCallback callback) {
        callback.onBdussEmpty(failed(new SapiResult()));
    }
}
