// Stand-in for the passport (Baidu account) SDK: callback of a server call.
package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.GetUserInfoResult;

public interface GetUserInfoCallback extends SapiCallback<GetUserInfoResult> {
    void onBdussExpired(GetUserInfoResult result);
}
