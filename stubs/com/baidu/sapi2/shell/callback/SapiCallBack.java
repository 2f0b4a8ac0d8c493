// Stand-in for the passport (Baidu account) SDK: callback of the older shell calls.
package com.baidu.sapi2.shell.callback;

public interface SapiCallBack<R> {
    void onSuccess(R response);

    void onSystemError(int errorCode);

    void onNetworkFailed();
}
