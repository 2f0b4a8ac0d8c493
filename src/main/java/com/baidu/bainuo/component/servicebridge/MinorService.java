package com.baidu.bainuo.component.servicebridge;

import android.os.IInterface;

/**
 * The component process's side of a main-process service: it calls the remote interface that the
 * factory gives.
 */
public interface MinorService<T extends IInterface> {
    void bind(RemoteServiceFactory<T> factory);

    /**
     * @return the remote interface, whose nested Stub turns a binder into it
     */
    Class<T> getRemoteServiceClass();

    /**
     * The remote service was connected anew (after the main process's binder died).
     */
    void onRebind();
}
