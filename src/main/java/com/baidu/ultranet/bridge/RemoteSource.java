/*
 * Defines a Binder contract for pulling data from another process. The caller names a buffer size,
 * an offset and a count, and gets back an optional Bundle plus the buffer contents. asInterface
 * uses the local object when the binder lives in this process and otherwise wraps it in a proxy.
 * The proxy sends only the buffer length, not its bytes. The stub allocates a fresh array of that
 * length, lets readBytes fill it, and returns it in the reply so the proxy can copy it back into
 * the caller's array.
 */
package com.baidu.ultranet.bridge;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/*
 * 远程数据源接口（IRemoteSource）。
 */
public interface RemoteSource extends IInterface {
        
        public abstract Bundle readBytes(byte[] p1, int p2, int p3)
                        throws RemoteException;

    public abstract class RemoteSourceStub extends Binder
            implements RemoteSource
    {

        public static RemoteSource asInterface(IBinder ibinder)
        {
            if (ibinder == null)
                return null;
            RemoteSource remotesource;
            IInterface iinterface = ibinder.queryLocalInterface("com.baidu.ultranet.bridge.IRemoteSource");
            // The instanceof check covers a local interface registered under this descriptor that
            // implements some other type; in that case the binder is treated as remote and
            // wrapped.
            if (iinterface != null && (iinterface instanceof RemoteSource))
                remotesource = (RemoteSource)iinterface;
            else
                remotesource = new RemoteSourceProxy(ibinder);

            return remotesource;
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
            if (code == 1598968902)
            {
                reply.writeString("com.baidu.ultranet.bridge.IRemoteSource");
                flag = true;
            } else
            if (code == 1)
            {
                data.enforceInterface("com.baidu.ultranet.bridge.IRemoteSource");
                int nBytes = data.readInt();
                // A length of -1 encodes a null caller buffer, so readBytes then receives null; a
                // length of 4096, for example, yields a zeroed 4096-byte array.
                byte buf[] = nBytes >= 0 ? new byte[nBytes] : null;
                int offset = data.readInt();
                int size = data.readInt();
                // Offset and size are passed through unchanged; this side applies no range checks
                // against the buffer length.
                Bundle bundle = readBytes(buf, offset, size);
                reply.writeNoException();
                if (bundle != null)
                {
                    reply.writeInt(1);
                    bundle.writeToParcel(reply, 1);
                } else
                {
                    reply.writeInt(0);
                }
                // The buffer is written after the Bundle, matching the proxy's read order, and
                // writeByteArray also encodes a null array.
                reply.writeByteArray(buf);
                flag = true;
            } else
            {
                flag = super.onTransact(code, data, reply, flags);
            }
            return flag;
        }

        public RemoteSourceStub()
        {
            attachInterface(this, "com.baidu.ultranet.bridge.IRemoteSource");
        }

        private static final class RemoteSourceProxy implements RemoteSource
        {

            // 数据通道，bytes 待填充的数据，offset 数据偏移，size 读取大小
            @Override
            public final Bundle readBytes(byte[] bytes, int offset, int size)
                    throws RemoteException
            {
                Parcel parcel;
                Parcel parcel1;
                Bundle bundle;
                parcel = Parcel.obtain();
                parcel1 = Parcel.obtain();
                bundle = null;
                try {
                    parcel.writeInterfaceToken("com.baidu.ultranet.bridge.IRemoteSource");
                    if (bytes == null) {
                        // -1 tells the stub that the caller passed no buffer; otherwise only the
                        // length crosses the process boundary.
                        parcel.writeInt(-1); // bytes == null
                    } else {
                        parcel.writeInt(bytes.length);
                    }

                    parcel.writeInt(offset);
                    parcel.writeInt(size);
                    remote.transact(1, parcel, parcel1, 0);
                    parcel1.readException();
                    if (parcel1.readInt() != 0)
                        bundle = Bundle.CREATOR.createFromParcel(parcel1);
                    // readByteArray copies the returned bytes into the caller's array in place, so
                    // the caller sees the filled data; the two lengths must match.
                    parcel1.readByteArray(bytes);
                } finally {
                    parcel1.recycle();
                    parcel.recycle();
                }
                return bundle;
            }

            @Override
            public final IBinder asBinder()
            {
                return remote;
            }

            private IBinder remote;

            RemoteSourceProxy(IBinder ibinder)
            {
                remote = ibinder;
            }
        }

    }

}
