package com.baidu.bainuo.component.servicebridge.data;

/**
 * Answers for tags before (or instead of) the registered hookers.
 */
public interface AsyncDataHookerInterceptor {
    /**
     * @return the hooker that takes this tag, or null to let the registered one take it
     */
    AsyncDataHooker interceptor(String tag, boolean onMajorProcess);

    /**
     * @return the hooker for a tag that nothing registered, or null
     */
    AsyncDataHooker onGetAsyncDataHookerFailed(String tag, boolean onMajorProcess);
}
