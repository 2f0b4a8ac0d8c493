/*
 * Declares a data request, which exposes only the url it targets.
 */
package com.baidu.tuan.businesscore.dataservice;

/**
 * 数据请求
 */
public interface DataRequest {
    String url();
}
