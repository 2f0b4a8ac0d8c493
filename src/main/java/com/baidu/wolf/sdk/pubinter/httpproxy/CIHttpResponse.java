package com.baidu.wolf.sdk.pubinter.httpproxy;

/**
 * The status of a request and its body as the filters left it.
 */
public class CIHttpResponse {
    private final int responseCode;
    private final Object recevicedObject;

    public CIHttpResponse(int responseCode, Object recevicedObject) {
        this.responseCode = responseCode;
        this.recevicedObject = recevicedObject;
    }

    /**
     * -1 when no answer was received.
     */
    public int getResponseCode() {
        return responseCode;
    }

    public Object getRecevicedObject() {
        return recevicedObject;
    }
}
