/*
 * Binder plumbing for the service-manager interface: asInterface gives the caller either the local
 * object or a Proxy, the Proxy packs each call into a Parcel and sends it, and onTransact on the
 * serving side unpacks it and calls the implementation's methods. Both sides write and read fields
 * in the same order under the same code, and every call is synchronous, blocking the caller until
 * the reply arrives.
 */
package com.baidu.bainuo.component.servicebridge;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the main process's service manager: component processes register with it
 * and ask it for the binders of its services. Transaction codes and argument order must match on
 * both ends.
 */
public interface ISandboxServiceManager extends IInterface {

    int getProcessId() throws RemoteException;

    String getProcessName() throws RemoteException;

    IBinder queryRemoteServiceBinder(String minorProcess, String serviceName) throws RemoteException;

    /**
     * Hands the main process this component process's binder.
     */
    void registerMinorProcess(IMinorProcess process) throws RemoteException;

    abstract class Stub extends Binder implements ISandboxServiceManager {
        private static final String DESCRIPTOR = "com.baidu.bainuo.component.servicebridge.ISandboxServiceManager";
        /**
         * Codes run consecutively from FIRST_CALL_TRANSACTION; reordering them on one side only
         * would route calls to the wrong method.
         */
        static final int TRANSACTION_getProcessId = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getProcessName = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_queryRemoteServiceBinder = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_registerMinorProcess = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            // Attaching the descriptor lets queryLocalInterface find this object when the caller
            // is in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ISandboxServiceManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Same-process callers get the object itself and skip marshalling; others get a Proxy
            // over the remote binder.
            if (iin instanceof ISandboxServiceManager) {
                return (ISandboxServiceManager) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the standard descriptor query that Binder uses to identify the
                // interface.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getProcessId: {
                    // Rejects a parcel whose interface token is not this descriptor, by throwing
                    // SecurityException.
                    data.enforceInterface(DESCRIPTOR);
                    int result = getProcessId();
                    // The no-exception marker must come before the result, because the Proxy reads
                    // it first with readException.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getProcessName: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getProcessName();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_queryRemoteServiceBinder: {
                    data.enforceInterface(DESCRIPTOR);
                    // Read in the order the Proxy wrote them: process name, then service name.
                    String minorProcess = data.readString();
                    String serviceName = data.readString();
                    IBinder result = queryRemoteServiceBinder(minorProcess, serviceName);
                    reply.writeNoException();
                    reply.writeStrongBinder(result);
                    return true;
                }
                case TRANSACTION_registerMinorProcess: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder from the caller turns into a null IMinorProcess here.
                    registerMinorProcess(IMinorProcess.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall back to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ISandboxServiceManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int getProcessId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a two-way call that waits for the reply.
                    remote.transact(TRANSACTION_getProcessId, data, reply, 0);
                    // Rethrows, in this process, an exception that the serving side wrote into the
                    // reply.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getProcessName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getProcessName, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder queryRemoteServiceBinder(String minorProcess, String serviceName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(minorProcess);
                    data.writeString(serviceName);
                    remote.transact(TRANSACTION_queryRemoteServiceBinder, data, reply, 0);
                    reply.readException();
                    // A null binder written by the serving side comes back as null.
                    return reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerMinorProcess(IMinorProcess process) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null process is sent as a null binder.
                    data.writeStrongBinder(process != null ? process.asBinder() : null);
                    remote.transact(TRANSACTION_registerMinorProcess, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
