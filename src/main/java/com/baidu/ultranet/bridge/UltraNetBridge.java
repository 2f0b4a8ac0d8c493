/*
 * Defines the Binder contract for driving a remote request. start hands over request parameters, a
 * data source and a callback; setTimeout passes a long value; stop and release take no arguments.
 * The proxy numbers these calls 1 to 4 in that order and the stub's switch dispatches on the same
 * numbers, so changing a number on one side requires the same change on the other. start links the
 * three interfaces: the caller's RemoteSource and RemoteCallback travel as binders, and the
 * service side rebuilds them as objects through which it can call back into the caller's process.
 * Every proxy call blocks until the reply arrives.
 */
package com.baidu.ultranet.bridge;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 用来与 UltraNet 服务交互的跨进程接口（IUltraNetBridge）。
 */
public interface UltraNetBridge extends IInterface {

        /**
         * The Bundle and either interface may be null; the proxy encodes null as a zero flag or a
         * null binder, and the stub passes null through.
         */
        public abstract void start(Bundle bundle, RemoteSource remoteSource,
                        RemoteCallback remoteCallback) throws RemoteException;

        /**
         * The value crosses as a raw long and reaches the implementation unchanged.
         */
        public abstract void setTimeout(long p1) throws RemoteException;

        public abstract void stop() throws RemoteException;

        public abstract void release() throws RemoteException;

        public abstract class UltraNetBridgeStub extends
                        android.os.Binder implements UltraNetBridge {

                /**
                 * Returns the local stub when the binder belongs to this process, so calls skip
                 * parceling; otherwise it wraps the binder in a proxy. A null binder gives null.
                 */
                public static UltraNetBridge asInterface(IBinder ibinder) {
                        if (ibinder == null)
                                return null;
                        IInterface iinterface = ibinder
                                        .queryLocalInterface("com.baidu.ultranet.bridge.IUltraNetBridge");
                        if (iinterface == null
                                        || !(iinterface instanceof UltraNetBridge))
                                return new UltraNetBridgeProxy(ibinder);
                        else
                                return (UltraNetBridge) iinterface;
                }

                @Override
                public IBinder asBinder() {
                        return this;
                }

                @Override
                public boolean onTransact(int code, Parcel data, Parcel reply,
                                int flags) throws RemoteException {
                        boolean flag;
                        // Every code other than the descriptor query goes through the switch; the
                        // descriptor query writes the name so the peer can verify it.
                        if (code != 1598968902) {
                                RemoteCallback remotecallback = null;
                                switch (code) {
                                case 1:
                                        // enforceInterface reads the token written by
                                        // writeInterfaceToken and fails if the descriptor differs,
                                        // so both sides must use the same string.
                                        data.enforceInterface("com.baidu.ultranet.bridge.IUltraNetBridge");
                                        Bundle bundle;
                                        // Fields are read in exactly the order the proxy writes
                                        // them: flag, optional Bundle, source binder, callback
                                        // binder.
                                        if (data.readInt() != 0)
                                                bundle = android.os.Bundle.CREATOR
                                                                .createFromParcel(data);
                                        else
                                                bundle = null;
                                        RemoteSource remotesource = RemoteSource.RemoteSourceStub
                                                        .asInterface(data.readStrongBinder());
                                        // The callback binder is resolved inline the same way
                                        // asInterface resolves the source: the local object when
                                        // possible, otherwise a RemoteCallbackProxy. A null binder
                                        // leaves remotecallback null.
                                        IBinder ibinder = data
                                                        .readStrongBinder();
                                        if (ibinder != null) {
                                                IInterface iinterface = ibinder
                                                                .queryLocalInterface("com.baidu.ultranet.bridge.IRemoteCallback");
                                                if (iinterface == null
                                                                || !(iinterface instanceof RemoteCallback))
                                                        remotecallback = new RemoteCallback.RemoteCallbackStub.RemoteCallbackProxy(
                                                                        ibinder);
                                                else
                                                        remotecallback = (RemoteCallback) iinterface;
                                        }
                                        start(bundle, remotesource,
                                                        remotecallback);
                                        // The no-exception marker is written only after start
                                        // returns, so the caller stays blocked for the whole run
                                        // of the implementation's start.
                                        reply.writeNoException();
                                        flag = true;
                                        break;
                                case 2:
                                        data.enforceInterface("com.baidu.ultranet.bridge.IUltraNetBridge");
                                        // Read as a long to match the proxy's writeLong; reading
                                        // any other width here would misalign the parcel.
                                        long l = data.readLong();
                                        setTimeout(l);
                                        reply.writeNoException();
                                        flag = true;
                                        break;
                                case 3:
                                        data.enforceInterface("com.baidu.ultranet.bridge.IUltraNetBridge");
                                        stop();
                                        reply.writeNoException();
                                        flag = true;
                                        break;
                                case 4:
                                        data.enforceInterface("com.baidu.ultranet.bridge.IUltraNetBridge");
                                        release();
                                        reply.writeNoException();
                                        flag = true;
                                        break;
                                default:
                                        // Codes outside 1 to 4 go to Binder's default handling,
                                        // which covers the framework's own codes and otherwise
                                        // reports the call as unhandled.
                                        flag = super.onTransact(code, data,
                                                        reply, flags);
                                        break;
                                }
                        } else {
                                reply.writeString("com.baidu.ultranet.bridge.IUltraNetBridge");
                                flag = true;
                        }
                        return flag;
                }

                /**
                 * Registering the descriptor is what lets queryLocalInterface in asInterface find
                 * this stub within its own process.
                 */
                public UltraNetBridgeStub() {
                        attachInterface(this,
                                        "com.baidu.ultranet.bridge.IUltraNetBridge");
                }

                private static final class UltraNetBridgeProxy implements UltraNetBridge {

                        /**
                         * 发送请求
                         * @param bundle 请求参数
                         * @param remoteSource 数据源
                         * @param remoteCallback 回调接口
                         */
                        @Override
                        public final void start(Bundle bundle,
                                        RemoteSource remoteSource,
                                        RemoteCallback remoteCallback)
                                        throws RemoteException {
                                Parcel parcel;
                                Parcel parcel1;
                                parcel = Parcel.obtain();
                                parcel1 = Parcel.obtain();
                                try {
                                        parcel.writeInterfaceToken("com.baidu.ultranet.bridge.IUltraNetBridge");
                                        if (bundle == null)
                                                parcel.writeInt(0);
                                        else {
                                                parcel.writeInt(1);
                                                bundle.writeToParcel(parcel, 0);
                                        }
                                        // Passing asBinder lets the service call back into this
                                        // process through the same object; null stays null.
                                        parcel.writeStrongBinder(remoteSource != null ? remoteSource
                                                        .asBinder() : null);
                                        parcel.writeStrongBinder(remoteCallback != null ? remoteCallback
                                                        .asBinder() : null);
                                        // Flags 0 makes this a two-way call: the thread blocks
                                        // until the stub has run start and written its reply.
                                        remote.transact(1, parcel, parcel1, 0);
                                        // Turns an exception the remote side wrote into the reply
                                        // into a local throw; a clean reply only holds the
                                        // no-exception marker.
                                        parcel1.readException();
                                } finally {
                                        parcel1.recycle();
                                        parcel.recycle();
                                }
                        }

                        @Override
                        public final void setTimeout(long l)
                                        throws RemoteException {
                                Parcel parcel;
                                Parcel parcel1;
                                parcel = Parcel.obtain();
                                parcel1 = Parcel.obtain();
                                try {
                                        parcel.writeInterfaceToken("com.baidu.ultranet.bridge.IUltraNetBridge");
                                        parcel.writeLong(l);
                                        // Code 2 pairs with the stub's case 2, which reads the
                                        // value back with readLong.
                                        remote.transact(2, parcel, parcel1, 0);
                                        parcel1.readException();
                                } finally {
                                        parcel1.recycle();
                                        parcel.recycle();
                                }
                        }

                        @Override
                        public final void stop() throws RemoteException {
                                Parcel parcel;
                                Parcel parcel1;
                                parcel = Parcel.obtain();
                                parcel1 = Parcel.obtain();
                                try {
                                        parcel.writeInterfaceToken("com.baidu.ultranet.bridge.IUltraNetBridge");
                                        // Only the interface token is sent; code 3 pairs with the
                                        // stub's stop branch.
                                        remote.transact(3, parcel, parcel1, 0);
                                        parcel1.readException();
                                } finally {
                                        parcel1.recycle();
                                        parcel.recycle();
                                }
                        }

                        @Override
                        public final void release() throws RemoteException {
                                Parcel parcel;
                                Parcel parcel1;
                                parcel = Parcel.obtain();
                                parcel1 = Parcel.obtain();
                                try {
                                        parcel.writeInterfaceToken("com.baidu.ultranet.bridge.IUltraNetBridge");
                                        // Code 4 pairs with the stub's release branch; as with
                                        // stop, the reply carries only the exception status.
                                        remote.transact(4, parcel, parcel1, 0);
                                        parcel1.readException();
                                } finally {
                                        parcel1.recycle();
                                        parcel.recycle();
                                }
                        }

                        @Override
                        public final IBinder asBinder() {
                                // Returns the remote binder, not this proxy, so passing the proxy
                                // into another transaction forwards the original binder.
                                return remote;
                        }

                        /**
                         * Set once by the constructor; every transact goes through it.
                         */
                        private IBinder remote;

                        UltraNetBridgeProxy(IBinder ibinder) {
                                remote = ibinder;
                        }
                }
        }

}
