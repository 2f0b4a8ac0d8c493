// Stand-in for the passport (Baidu account) SDK: callback of a server call.
package com.baidu.sapi2.callback;

public interface SapiCallback<R> {
    void onStart();

    void onFinish();

    void onSuccess(R result);

    void onFailure(R result);
}
