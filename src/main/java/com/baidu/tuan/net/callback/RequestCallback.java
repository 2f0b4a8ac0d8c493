/*
 * Hooks that a network request reports to: start before sending, then either finish with a result
 * or failure.
 */
package com.baidu.tuan.net.callback;

import com.baidu.tuan.net.request.Request2;
import com.baidu.tuan.net.response.RequestResult;

public interface RequestCallback {
    public void onRequestStart(Request2 request);

    public void onRequestFinish(RequestResult requestResult);

    public void onRequestFailed(RequestResult requestResult);
}
