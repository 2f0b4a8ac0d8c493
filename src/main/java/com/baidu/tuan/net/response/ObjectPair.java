/*
 * Holds two untyped values; RequestResult keeps the body first and the error second.
 */
package com.baidu.tuan.net.response;

public class ObjectPair {
    protected Object first;
    protected Object second;

    public ObjectPair(Object object, Object obj2) {
        this.first = object;
        this.second = obj2;
    }
}
