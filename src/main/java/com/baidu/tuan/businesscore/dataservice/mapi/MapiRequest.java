package com.baidu.tuan.businesscore.dataservice.mapi;

import com.baidu.tuan.businesscore.dataservice.http.HttpRequest;

/**
 * A merchant API request whose JSON answer is parsed into T.
 */
public interface MapiRequest<T> extends HttpRequest {
    Class<T> resultType();

    MapiRequestType requestType();

    /**
     * When the request was last sent (ms).
     */
    long getStartTime();
}
