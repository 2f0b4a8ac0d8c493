// Stand-in for the passport (Baidu account) SDK: callback of a server call.
package com.baidu.sapi2.callback;

import com.baidu.sapi2.result.SetPortraitResult;

public interface SetPortraitCallback extends SapiCallback<SetPortraitResult> {
    void onBdussExpired(SetPortraitResult result);
}
