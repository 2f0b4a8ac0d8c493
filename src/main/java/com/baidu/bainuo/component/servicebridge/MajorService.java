package com.baidu.bainuo.component.servicebridge;

import android.os.IBinder;

/**
 * A service of the main process that component processes reach through its binder.
 */
public interface MajorService<T extends IBinder> {
    T asBinder();

    /**
     * A component process has asked for this service.
     */
    void connect(String processName);

    int getConnectionCount();
}
