package com.baidu.blink.utils;

import com.baidu.blink.entity.BlkErrorResponse;
import com.baidu.blink.msg.response.BLinkBaseResponse;

/**
 * Turns a failed response into the error that is handed to the client.
 */
public class ErrorResponseUtil {

    public static BlkErrorResponse getErrorResonse(BLinkBaseResponse response) {
        return new BlkErrorResponse(response.getErrorType(), response.getErrorCode(),
                response.getErrorReason(), response.getMsgId());
    }
}
