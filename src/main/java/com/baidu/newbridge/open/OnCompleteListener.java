/*
 * Callback reporting whether an operation succeeded, with a message on failure.
 */
package com.baidu.newbridge.open;

public interface OnCompleteListener {
    /**
     * 成功
     */
     void onSuccess();
    /**
     * 失败
     */
     void onFail(String msg);
}
