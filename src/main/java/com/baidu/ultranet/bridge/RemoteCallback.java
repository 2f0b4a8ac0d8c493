/*
 * Defines a one-method Binder contract for pushing a Bundle plus a RemoteSource handle back to a
 * caller in another process. The stub unpacks transaction 1 and calls deliver on the local
 * implementation. The proxy packs the same fields in the same order and sends them through the
 * wrapped IBinder. Both sides must agree on the descriptor string and on the field order: a
 * presence flag, the optional Bundle, then a binder.
 */
package com.baidu.ultranet.bridge;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 远程回调接口（IRemoteCallback）。
 */
public interface RemoteCallback extends IInterface {
        
        public abstract void deliver(Bundle bundle, RemoteSource remoteSource)
                        throws RemoteException;

    abstract class RemoteCallbackStub extends Binder
            implements RemoteCallback
    {

        public RemoteCallbackStub()
        {
            // Registering the descriptor lets queryLocalInterface on a binder in the same process
            // return this object directly instead of a proxy.
            attachInterface(this, "com.baidu.ultranet.bridge.IRemoteCallback");
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException
        {
            boolean flag;
            // This branch answers with the descriptor string so the other side can check which
            // interface it reached.
            if (code == 1598968902)
            {
                reply.writeString("com.baidu.ultranet.bridge.IRemoteCallback");
                flag = true;
            } else
            if (code == 1)
            {
                data.enforceInterface("com.baidu.ultranet.bridge.IRemoteCallback");
                Bundle bundle;
                // A zero flag means the sender passed a null Bundle, so no Bundle bytes follow and
                // the next read is the binder.
                if (data.readInt() != 0)
                    bundle = Bundle.CREATOR.createFromParcel(data);
                else
                    bundle = null;
                // A null binder becomes a null RemoteSource, and a binder from this process comes
                // back as its local object.
                deliver(bundle, RemoteSource.RemoteSourceStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                flag = true;
            } else
            {
                flag = super.onTransact(code, data, reply, flags);
            }
            return flag;
        }

        static final class RemoteCallbackProxy implements RemoteCallback
        {

            // 回调接口
            @Override
            public final void deliver(Bundle bundle, RemoteSource remoteSource)
                    throws RemoteException
            {
                Parcel parcel1;
                Parcel parcel2;
                parcel1 = Parcel.obtain();
                parcel2 = Parcel.obtain();
                try {
                    parcel1.writeInterfaceToken("com.baidu.ultranet.bridge.IRemoteCallback");
                    if (bundle == null) {
                        parcel1.writeInt(0); // bundle == null
                    } else {
                        parcel1.writeInt(1);
                        bundle.writeToParcel(parcel1, 0);
                    } 
                    parcel1.writeStrongBinder(remoteSource == null ? null : remoteSource.asBinder());
                    // Flags 0 makes this a blocking two-way call that waits until the remote
                    // deliver has returned.
                    remote.transact(1, parcel1, parcel2, 0);
                    // Rethrows, as a local exception, any exception the remote side wrote into the
                    // reply.
                    parcel2.readException();
                } finally {
                    parcel2.recycle();
                    parcel1.recycle();
                }
            }

            @Override
            public final IBinder asBinder()
            {
                return remote;
            }

            private IBinder remote;

            RemoteCallbackProxy(IBinder ibinder)
            {
                remote = ibinder;
            }


        }

    }

}
