package com.baidu.tuan.core.dataservice.mapi;

/**
 * How an mapi GET uses the response cache.
 */
public enum CacheType {
    /** A cached response younger than 5 minutes answers; otherwise the network. */
    NORMAL,
    /** A cached response younger than 12 hours answers; otherwise the network. */
    PERSISTENT,
    /** A cached response answers first, then the network answers again. */
    RIVAL,
    /** The network answers; when it fails, a cached response of any age does. */
    CRITICAL,
    /** No cache. */
    DISABLED,
    /** Like NORMAL, and after each answer from the network the next page is fetched into the cache. */
    PREDICT
}
