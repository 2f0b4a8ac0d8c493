/*
 * Callback that connect completes once, with success or a failure message.
 */
package com.baidu.newbridge.open;

public interface OnConnectListener {
    /**
     * 成功
     */
     void onSuccess();
    /**
     * 失败
     */
     void onFail(String msg);

}
