package com.baidu.tuan.core.dataservice;

/**
 * The outcome of a request: a result on success, an error otherwise.
 */
public interface Response {
    Object result();

    Object error();
}
