package com.baidu.bainuo.component.servicebridge;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder interface of a component process, given to the main process so that it can watch the
 * process die. It has no calls of its own.
 */
public interface IMinorProcess extends IInterface {

    abstract class Stub extends Binder implements IMinorProcess {
        private static final String DESCRIPTOR = "com.baidu.bainuo.component.servicebridge.IMinorProcess";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IMinorProcess asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IMinorProcess) {
                return (IMinorProcess) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IMinorProcess {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
