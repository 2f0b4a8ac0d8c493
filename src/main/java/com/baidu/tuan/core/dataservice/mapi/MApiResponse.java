package com.baidu.tuan.core.dataservice.mapi;

import com.baidu.tuan.core.dataservice.http.HttpResponse;

/**
 * The answer to an mapi request: the parsed result, the raw body, and the server's error message
 * when it reported one.
 */
public interface MApiResponse extends HttpResponse {
    MApiMsg message();

    byte[] rawData();

    boolean isCache();

    /**
     * Milliseconds from exec to this answer.
     */
    long runloop();
}
