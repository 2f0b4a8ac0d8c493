package com.common.volley.http;

/**
 * Result of a request: the transport code (200 once the answer was parsed, negative on failure),
 * the server's status text, and the Content-MD5 of an upload. Requests extend it with the fields of
 * their JSON answer.
 */
public class BaseResponse {

    private int retcode;

    private String statusInfo;

    private String contentMd5;

    public int getRetcode() {
        return retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public boolean isSuccess() {
        return retcode == 200;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public String getContentMd5() {
        return contentMd5;
    }

    public void setContentMd5(String contentMd5) {
        this.contentMd5 = contentMd5;
    }
}
