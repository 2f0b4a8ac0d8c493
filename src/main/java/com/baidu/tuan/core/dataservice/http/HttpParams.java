package com.baidu.tuan.core.dataservice.http;

/**
 * Per-request timeouts in milliseconds; 0 or less keeps the service's default.
 */
public interface HttpParams {
    int getConnectTimeout();

    int getReadTimeout();
}
