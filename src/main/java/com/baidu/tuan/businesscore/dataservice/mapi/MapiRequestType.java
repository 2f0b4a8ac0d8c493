package com.baidu.tuan.businesscore.dataservice.mapi;

/**
 * How a request uses the response cache.
 */
public enum MapiRequestType {
    /**
     * A cached body younger than 5 minutes is served instead of the network; on network failure an
     * older one is served.
     */
    NORMAL,
    /**
     * The cached body is served; one older than 12 hours is also refreshed from the network.
     */
    PERSISTENT,
    /**
     * The cached body is served and the network is asked as well.
     */
    RIVAL,
    /**
     * The network is asked first; on failure the cached body is served.
     */
    CRITICAL,
    /**
     * Network only.
     */
    DISABLED
}
