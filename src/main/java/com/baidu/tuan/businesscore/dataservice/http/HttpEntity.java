package com.baidu.tuan.businesscore.dataservice.http;

/**
 * A request body whose toString() is its readable content, for logs.
 */
public interface HttpEntity {
}
