package com.baidu.tuan.businesscore.dataservice;

/**
 * 数据响应：成功时 result 有值，失败时 error 有值
 */
public interface DataResponse {
    Object result();

    Object error();
}
