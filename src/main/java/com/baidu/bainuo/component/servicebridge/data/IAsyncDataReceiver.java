package com.baidu.bainuo.component.servicebridge.data;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of a component process that receives shared data changes from the main
 * process. Transaction codes and argument order must match on both ends.
 */
public interface IAsyncDataReceiver extends IInterface {

    String getProcessName() throws RemoteException;

    void setProprtyValue(String tag, String propertyName, byte[] value) throws RemoteException;

    void setValue(String tag, byte[] value) throws RemoteException;

    abstract class Stub extends Binder implements IAsyncDataReceiver {
        private static final String DESCRIPTOR = "com.baidu.bainuo.component.servicebridge.data.IAsyncDataReceiver";
        static final int TRANSACTION_getProcessName = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_setProprtyValue = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setValue = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IAsyncDataReceiver asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IAsyncDataReceiver) {
                return (IAsyncDataReceiver) iin;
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
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getProcessName: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getProcessName();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_setProprtyValue: {
                    data.enforceInterface(DESCRIPTOR);
                    String tag = data.readString();
                    String propertyName = data.readString();
                    setProprtyValue(tag, propertyName, data.createByteArray());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setValue: {
                    data.enforceInterface(DESCRIPTOR);
                    String tag = data.readString();
                    setValue(tag, data.createByteArray());
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IAsyncDataReceiver {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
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
            public void setProprtyValue(String tag, String propertyName, byte[] value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(tag);
                    data.writeString(propertyName);
                    data.writeByteArray(value);
                    remote.transact(TRANSACTION_setProprtyValue, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setValue(String tag, byte[] value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(tag);
                    data.writeByteArray(value);
                    remote.transact(TRANSACTION_setValue, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
