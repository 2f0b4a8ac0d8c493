/*
 * A hand-written binder pair for this interface. Proxy runs in the calling process: it writes the
 * interface token and then the arguments into a Parcel, sends a blocking transaction and rethrows
 * any exception the other side reported. Stub runs in the serving process: it checks the token,
 * reads the arguments in the same order, calls the abstract method and writes a no-exception
 * marker, followed by the result for getValue. Receivers cross the boundary as binders and are
 * turned back into IAsyncDataReceiver on the Stub side.
 */
package com.baidu.bainuo.component.servicebridge.data;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the main process's shared data: component processes register receivers,
 * read values and send their changes. Transaction codes and argument order must match on both
 * ends.
 */
public interface IAsyncDataProvider extends IInterface {

    void addAsyncDataReceiver(IAsyncDataReceiver receiver) throws RemoteException;

    void removeAsyncDataReceiver(IAsyncDataReceiver receiver) throws RemoteException;

    byte[] getValue(String tag) throws RemoteException;

    /**
     * One property of a tag changed in the process originalProcessName.
     */
    void setPropertyChang(String originalProcessName, String tag, String propertyName, byte[] value)
            throws RemoteException;

    /**
     * The whole value of a tag changed in the process originalProcessName.
     */
    void setPropertyChange(String originalProcessName, String tag, byte[] value) throws RemoteException;

    abstract class Stub extends Binder implements IAsyncDataProvider {
        private static final String DESCRIPTOR = "com.baidu.bainuo.component.servicebridge.data.IAsyncDataProvider";
        /**
         * Each code is an offset from FIRST_CALL_TRANSACTION (+0 to +4). If one end is renumbered
         * without the other, a call is dispatched to the wrong method.
         */
        static final int TRANSACTION_addAsyncDataReceiver = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_removeAsyncDataReceiver = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getValue = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_setPropertyChang = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_setPropertyChange = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Within the same process, queryLocalInterface returns the Stub itself, so calls go
         * straight to it without any parceling. A remote binder is wrapped in a Proxy instead. A
         * null binder gives null.
         */
        public static IAsyncDataProvider asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IAsyncDataProvider) {
                return (IAsyncDataProvider) iin;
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
                // Answers the descriptor so that the framework can ask a binder which interface it
                // implements.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_addAsyncDataReceiver:
                    // enforceInterface throws SecurityException when the token the caller wrote is
                    // not this DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder from the caller becomes a null receiver here, because
                    // asInterface returns null for it.
                    addAsyncDataReceiver(IAsyncDataReceiver.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_removeAsyncDataReceiver:
                    data.enforceInterface(DESCRIPTOR);
                    removeAsyncDataReceiver(IAsyncDataReceiver.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getValue: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] result = getValue(data.readString());
                    reply.writeNoException();
                    // The result goes after the no-exception marker, because Proxy.getValue reads
                    // the exception header first. A null array is written as length -1 and read
                    // back as null by createByteArray.
                    reply.writeByteArray(result);
                    return true;
                }
                case TRANSACTION_setPropertyChang: {
                    data.enforceInterface(DESCRIPTOR);
                    // Parcel reads are positional, so these reads follow the Proxy's write order:
                    // process name, tag, property name, then the bytes last.
                    String originalProcessName = data.readString();
                    String tag = data.readString();
                    String propertyName = data.readString();
                    setPropertyChang(originalProcessName, tag, propertyName, data.createByteArray());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPropertyChange: {
                    data.enforceInterface(DESCRIPTOR);
                    String originalProcessName = data.readString();
                    String tag = data.readString();
                    setPropertyChange(originalProcessName, tag, data.createByteArray());
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not listed here fall to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IAsyncDataProvider {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Shared by every call that returns nothing. Flags 0 make the transaction block until
             * the other side replies, and readException rethrows any exception the Stub wrote. The
             * finally block recycles both parcels, so a caller must not touch data after calling
             * this.
             */
            private void transact(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addAsyncDataReceiver(IAsyncDataReceiver receiver) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                // A null receiver is sent as a null binder.
                data.writeStrongBinder(receiver != null ? receiver.asBinder() : null);
                transact(TRANSACTION_addAsyncDataReceiver, data);
            }

            @Override
            public void removeAsyncDataReceiver(IAsyncDataReceiver receiver) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeStrongBinder(receiver != null ? receiver.asBinder() : null);
                transact(TRANSACTION_removeAsyncDataReceiver, data);
            }

            @Override
            public byte[] getValue(String tag) throws RemoteException {
                Parcel data = Parcel.obtain();
                // getValue does not use the shared helper, because it must read the array out of
                // the reply before the reply is recycled.
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(tag);
                    remote.transact(TRANSACTION_getValue, data, reply, 0);
                    reply.readException();
                    // Mirrors the Stub's writeByteArray: a null value on the serving side comes
                    // back as null here.
                    return reply.createByteArray();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setPropertyChang(String originalProcessName, String tag, String propertyName, byte[] value)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(originalProcessName);
                data.writeString(tag);
                data.writeString(propertyName);
                // Written after the three strings, matching the Stub, which reads the bytes last.
                data.writeByteArray(value);
                transact(TRANSACTION_setPropertyChang, data);
            }

            @Override
            public void setPropertyChange(String originalProcessName, String tag, byte[] value)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(originalProcessName);
                data.writeString(tag);
                // This call has no property name, so the bytes come directly after the tag, as the
                // Stub's setPropertyChange case expects.
                data.writeByteArray(value);
                transact(TRANSACTION_setPropertyChange, data);
            }
        }
    }
}
