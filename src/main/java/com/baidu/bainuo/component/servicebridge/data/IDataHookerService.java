package com.baidu.bainuo.component.servicebridge.data;

/**
 * Data shared between the main and the component processes, as either side serves it.
 */
interface IDataHookerService {
    void registerDataHooker(AsyncDataHooker asyncDataHooker);

    void unregisterDataHooker(AsyncDataHooker asyncDataHooker);

    void addAsyncDataHookerInterceptor(AsyncDataHookerInterceptor interceptor);

    void removeAsyncDataHookerInterceptor(AsyncDataHookerInterceptor interceptor);

    /**
     * Sends a change of one property of the tag to the other processes.
     */
    void firePropertyChange(String tag, String propertyName, byte[] value);

    /**
     * Sends a change of the tag's whole value to the other processes.
     */
    void firePropertyChange(String tag, byte[] value);

    byte[] getValue(String tag);

    boolean hasRemoteDataReceiver();
}
