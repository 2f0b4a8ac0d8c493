package com.baidu.merchant.sv.base.response;

/**
 * A response whose payload sits in data.
 */
public class DataResponse<T> extends ApiResponse {
    public T data;
}
