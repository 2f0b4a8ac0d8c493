package com.baidu.tuan.core.dataservice.mapi;

/**
 * Reads the envelope fields of a parsed result for a request.
 */
public interface MApiResultParser {
    long getTimestamp(MApiRequest request, Object result);

    long getServerLogId(MApiRequest request, Object result);

    long getErrorCode(MApiRequest request, Object result);

    String getErrorMsg(MApiRequest request, Object result);
}
