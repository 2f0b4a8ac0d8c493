/*
 * Defines a cross-process callback through which another process can be asked to run a numbered
 * action on a named service, with or without a token, and to report its process name. Stub is the
 * receiving side: it unpacks each incoming Binder transaction and dispatches it to the abstract
 * methods an implementation supplies. Proxy is the sending side: it packs the arguments in a fixed
 * order, makes a blocking transact and unpacks the reply. asInterface chooses between the two, so
 * callers use the same interface whether the object lives in their own process or another.
 */
package com.baidu.bainuo.component.servicebridge.action;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IActionCallback extends IInterface {

    /**
     * Returns the reply bytes of the remote action; a null array written by the other side comes
     * back as null.
     */
    byte[] call(String serviceName, int action, byte[] data) throws RemoteException;

    byte[] callWithToken(String serviceName, String merchantId, int action, byte[] data)
            throws RemoteException;

    String getProcessName() throws RemoteException;

    public abstract static class Stub extends Binder implements IActionCallback {

        private static final String DESCRIPTOR = "com.baidu.bainuo.component.servicebridge.action.IActionCallback";

        /**
         * Proxy and onTransact both use these codes, so changing a value changes the wire protocol
         * for every process that talks through this interface.
         */
        static final int TRANSACTION_call = 2;

        static final int TRANSACTION_callWithToken = 3;

        static final int TRANSACTION_getProcessName = 1;

        public Stub() {
            // Registers this object under the descriptor so queryLocalInterface in the same
            // process finds it and asInterface can skip the proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static IActionCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A local interface means the binder lives in this process, so calls go straight to
            // the object with no parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IActionCallback) {
                return (IActionCallback) iin;
            }
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case must read arguments in exactly the order Proxy wrote them (for callWithToken:
         * service, token, action, data). writeNoException must precede the result so the caller's
         * readException sees a clean header. Unknown codes fall through to Binder's default
         * handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getProcessName: {
                    // Rejects the transaction if the interface token the caller wrote with
                    // writeInterfaceToken does not match this descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getProcessName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_call: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    byte[] _arg2 = data.createByteArray();
                    byte[] _result = call(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_callWithToken: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    byte[] _arg3 = data.createByteArray();
                    byte[] _result = callWithToken(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IActionCallback {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public byte[] call(String serviceName, int action, byte[] data)
                    throws RemoteException {
                // Parcels come from a shared pool and are returned in the finally block even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(serviceName);
                    _data.writeInt(action);
                    _data.writeByteArray(data);
                    // Flags 0 makes this a blocking two-way call, so the calling thread waits
                    // until the remote method returns.
                    mRemote.transact(Stub.TRANSACTION_call, _data, _reply, 0);
                    // Rethrows an exception the remote side reported in the reply header before
                    // any result is read.
                    _reply.readException();
                    _result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public byte[] callWithToken(String serviceName, String token, int action, byte[] data)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(serviceName);
                    _data.writeString(token);
                    _data.writeInt(action);
                    _data.writeByteArray(data);
                    mRemote.transact(Stub.TRANSACTION_callWithToken, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public String getProcessName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getProcessName, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
