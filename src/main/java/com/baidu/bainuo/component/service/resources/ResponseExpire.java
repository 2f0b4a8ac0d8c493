/*
 * Holds a resource request together with a long expiry value; both fields are public and mutable.
 */
package com.baidu.bainuo.component.service.resources;

public class ResponseExpire<T extends BasicResourceRequest> {

    public T resourceRequest;
    public long expire;

    public ResponseExpire(T resourceRequest, long expire) {
        this.resourceRequest = resourceRequest;
        this.expire = expire;
    }
}
