package com.baidu.blink.entity;

/**
 * A server address: host and port.
 */
public class BlkIpAddr {

    public String ip;

    public int port;

    @Override
    public String toString() {
        return ip + ":" + port;
    }
}
