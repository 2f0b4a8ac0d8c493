// Stand-in for the passport (Baidu account) SDK: callback of taking over a web sign-in.
package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.SapiResult;

public interface Web2NativeLoginCallback {
    void onSuccess(SapiResult result);

    void onBdussExpired(SapiResult result);

    void onBdussEmpty(SapiResult result);
}
