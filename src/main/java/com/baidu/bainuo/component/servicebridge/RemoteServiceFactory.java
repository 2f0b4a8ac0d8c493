package com.baidu.bainuo.component.servicebridge;

import android.os.IInterface;
import android.os.RemoteException;

import com.baidu.bainuo.component.servicebridge.util.FatalException;

/**
 * Gives the main process's side of a service, connecting it when needed.
 */
public interface RemoteServiceFactory<T extends IInterface> {
    T getRemoteService() throws RemoteException, FatalException;
}
