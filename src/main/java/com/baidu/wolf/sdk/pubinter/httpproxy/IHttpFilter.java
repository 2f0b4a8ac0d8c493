package com.baidu.wolf.sdk.pubinter.httpproxy;

/**
 * One step of response processing: takes the object so far and returns the next one.
 */
public interface IHttpFilter {

    Object doFilter(int type, Object tag, IHttpSession session, Object object) throws Exception;
}
