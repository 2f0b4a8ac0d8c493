package com.baidu.tuan.businesscore.dataservice.mapi;

import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.businesscore.dataservice.http.HttpResponse;

/**
 * result() is the parsed answer, getRawData() its JSON bytes.
 */
public interface MapiResponse extends HttpResponse {
    byte[] getRawData();

    boolean isCache();

    /**
     * The answer's code and message: the error one on failure, otherwise the parsed result's.
     */
    BaseResponse2 getStatus();

    /**
     * The failure's code and message, or null on success. A failure without an answer from the
     * server has code -1.
     */
    BaseResponse2 getError();

    String getHeader(String name);
}
