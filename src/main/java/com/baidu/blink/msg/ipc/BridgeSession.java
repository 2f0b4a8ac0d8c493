package com.baidu.blink.msg.ipc;

/**
 * State of the session of the service side: whether the user is logged in on the tunnel.
 */
public class BridgeSession {

    public boolean isUserLogin = false;
}
