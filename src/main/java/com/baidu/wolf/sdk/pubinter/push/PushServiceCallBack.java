package com.baidu.wolf.sdk.pubinter.push;

/**
 * Receives the messages of the push module.
 */
public interface PushServiceCallBack<T> {
}
