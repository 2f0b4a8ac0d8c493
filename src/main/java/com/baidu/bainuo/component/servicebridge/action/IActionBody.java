/*
 * Binder interface, with its stub and proxy pair, for three cross-process operations: registering
 * an IActionCallback, a plain call, and a call that also carries a target process and a source
 * token. Proxy writes the interface token and arguments into a Parcel and performs a blocking
 * transact. Stub.onTransact, on the receiving side, checks the token, reads the arguments in the
 * same order, invokes the implementation and writes its byte[] reply back. For each method, the
 * write order in Proxy and the read order in Stub must stay identical.
 */
package com.baidu.bainuo.component.servicebridge.action;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IActionBody extends IInterface {
    public abstract void resiterCallback(IActionCallback callback) throws RemoteException;

    public abstract byte[] call(java.lang.String srcProc, java.lang.String action,
                                int messageType, byte[] messageData) throws RemoteException;

    /* 完整的CALL参数 */
    public abstract byte[] callWithToken(java.lang.String targetProc, java.lang.String srcProcToken, java.lang.String action,
                                         int messageType, byte[] messageData) throws RemoteException;

    /**
     * Implementations extend Stub and supply the three methods. The constructor attaches this
     * object under DESCRIPTOR so that same-process lookups return it directly.
     */
    static abstract class Stub extends Binder implements com.baidu.bainuo.component.servicebridge.action.IActionBody {
        private static final java.lang.String DESCRIPTOR = "com.baidu.bainuo.component.servicebridge.action.IActionBody";
        /**
         * Transaction codes are offsets from FIRST_CALL_TRANSACTION. Proxy and Stub must agree on
         * them, so renumbering breaks any peer compiled with different values.
         */
        static final int TRANSACTION_resiterCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_call = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_callWithToken = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static com.baidu.bainuo.component.servicebridge.action.IActionBody
        asInterface(IBinder obj) {
            // A null binder yields null rather than a proxy.
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface finds the Stub when the binder belongs to this process, so calls
            // skip parceling. Otherwise a Proxy wraps the remote binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.baidu.bainuo.component.servicebridge.action.IActionBody))) {
                return ((com.baidu.bainuo.component.servicebridge.action.IActionBody) iin);
            }
            return new Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is the framework's descriptor query, and it is answered
                // without enforceInterface.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_resiterCallback: {
                    // enforceInterface rejects parcels whose leading token is not DESCRIPTOR,
                    // matching writeInterfaceToken in Proxy.
                    data.enforceInterface(DESCRIPTOR);
                    com.baidu.bainuo.component.servicebridge.action.IActionCallback _arg0;
                    // The callback arrives as a raw binder and is wrapped back into an
                    // IActionCallback before dispatch.
                    _arg0 = com.baidu.bainuo.component.servicebridge.action.IActionCallback.Stub.asInterface(data.readStrongBinder());
                    this.resiterCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_call: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    int _arg2;
                    _arg2 = data.readInt();
                    byte[] _arg3;
                    // createByteArray returns null when the sender wrote a null array, so a null
                    // payload survives the hop.
                    _arg3 = data.createByteArray();
                    byte[] _result = this.call(_arg0, _arg1, _arg2, _arg3);
                    // writeNoException comes before the result so that Proxy's readException can
                    // check the header before the array is read.
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_callWithToken: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    java.lang.String _arg2;
                    _arg2 = data.readString();
                    int _arg3;
                    _arg3 = data.readInt();
                    byte[] _arg4;
                    _arg4 = data.createByteArray();
                    // Arguments arrive as targetProc, srcProcToken, action, messageType and
                    // messageData, exactly the order in which Proxy writes them.
                    byte[] _result = this.callWithToken(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.baidu.bainuo.component.servicebridge.action.IActionBody {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void resiterCallback(com.baidu.bainuo.component.servicebridge.action.IActionCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    // Flags 0 makes this a two-way call, so the calling thread blocks until the
                    // remote onTransact returns.
                    mRemote.transact(Stub.TRANSACTION_resiterCallback, _data, _reply, 0);
                    // readException rethrows an exception the remote side recorded in the reply.
                    _reply.readException();
                } finally {
                    // Both parcels are recycled in finally, so they are returned to the pool even
                    // when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public byte[] call(java.lang.String srcProc, java.lang.String action,
                               int messageType, byte[] messageData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(srcProc);
                    _data.writeString(action);
                    _data.writeInt(messageType);
                    _data.writeByteArray(messageData);
                    mRemote.transact(Stub.TRANSACTION_call, _data, _reply, 0);
                    _reply.readException();
                    // The reply array is read only after the exception header has been consumed,
                    // mirroring the order the Stub writes them.
                    _result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public byte[] callWithToken(java.lang.String targetProc, java.lang.String srcProcToken, java.lang.String action,
                                        int messageType, byte[] messageData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The target process comes before the token here, the same position the Stub
                    // reads it from.
                    _data.writeString(targetProc);
                    _data.writeString(srcProcToken);
                    _data.writeString(action);
                    _data.writeInt(messageType);
                    _data.writeByteArray(messageData);
                    mRemote.transact(Stub.TRANSACTION_callWithToken, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
