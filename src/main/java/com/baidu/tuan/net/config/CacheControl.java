/*
 * Names the two cache policies a request can carry.
 */
package com.baidu.tuan.net.config;

public enum CacheControl {
    NO_CACHE,    //从服务器拿数据
    ONLY_IF_CACHE,
}
