package com.baidu.wolf.sdk.pubinter.httpproxy;

/**
 * The body of a request, produced when it is sent.
 */
public interface IHttpRequest {

    byte[] getHttpContent();
}
