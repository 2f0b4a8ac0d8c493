/*
 * Acts as one interceptor on behalf of many. Each query walks the list and returns the first
 * non-null hooker, so later interceptors are not asked once one answers; an empty list, or one
 * where every interceptor answers null, gives null. The list is copy-on-write, so adding or
 * removing an interceptor while a query is iterating does not disturb that query.
 */
package com.baidu.bainuo.component.servicebridge.data;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The interceptors of a data service, asked in the order they were added.
 */
class AsyncDataHookerInterceptorSet implements AsyncDataHookerInterceptor {

    private final CopyOnWriteArrayList<AsyncDataHookerInterceptor> interceptors =
            new CopyOnWriteArrayList<AsyncDataHookerInterceptor>();

    void addAsyncDataHookerInterceptor(AsyncDataHookerInterceptor interceptor) {
        // addIfAbsent keeps the same interceptor from being listed twice, so it is asked at most
        // once per query and a single remove takes it out.
        interceptors.addIfAbsent(interceptor);
    }

    void removeAsyncDataHookerInterceptor(AsyncDataHookerInterceptor interceptor) {
        interceptors.remove(interceptor);
    }

    @Override
    public AsyncDataHooker interceptor(String tag, boolean onMajorProcess) {
        // Iterates a snapshot of the list, so an interceptor added during this loop is first asked
        // on the next query.
        for (AsyncDataHookerInterceptor interceptor : interceptors) {
            AsyncDataHooker hooker = interceptor.interceptor(tag, onMajorProcess);
            if (hooker != null) {
                return hooker;
            }
        }
        return null;
    }

    @Override
    public AsyncDataHooker onGetAsyncDataHookerFailed(String tag, boolean onMajorProcess) {
        for (AsyncDataHookerInterceptor interceptor : interceptors) {
            AsyncDataHooker hooker = interceptor.onGetAsyncDataHookerFailed(tag, onMajorProcess);
            if (hooker != null) {
                return hooker;
            }
        }
        return null;
    }
}
