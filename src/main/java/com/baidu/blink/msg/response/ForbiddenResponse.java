package com.baidu.blink.msg.response;

/**
 * The server refused a request of this connection (message type forbidden); the client logs in
 * again.
 */
public class ForbiddenResponse extends BLinkBaseResponse {

    @Override
    public boolean isSuccess() {
        return false;
    }
}
