package com.baidu.wolf.sdk.pubinter.httpproxy;

/**
 * The exchange a filter works on.
 */
public interface IHttpSession {
}
