/*
 * Defines the binder contract between RemoteSessionService and its clients: three queries about
 * login and socket state, and six commands that start or stop the service's keep-alive work. Stub
 * is the service side: it decodes each incoming transaction code and calls the matching method.
 * Proxy is the client side: it writes the interface token, sends the code and reads back the
 * reply. Both sides depend on the same descriptor and transaction numbering, so adding or
 * reordering a method means changing the constants, onTransact and Proxy together.
 */
package com.baidu.blink.msg.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of RemoteSessionService: the state of the tunnel and the keep-alive jobs.
 */
public interface RemoteSession extends IInterface {

    int getLoginStatus() throws RemoteException;

    boolean isUserLogin() throws RemoteException;

    boolean isSocketOn() throws RemoteException;

    void startMonitorProcess() throws RemoteException;

    void startKeepAlive() throws RemoteException;

    void stopWakeupProcess() throws RemoteException;

    void checkAliveTask() throws RemoteException;

    void cancelTimeoutAlarm() throws RemoteException;

    void stopAllJob() throws RemoteException;

    /**
     * The service side: runs the calls that arrive through the binder.
     */
    abstract class Stub extends Binder implements RemoteSession {

        /**
         * The token Proxy writes and onTransact enforces; it is also the key that
         * queryLocalInterface matches.
         */
        private static final String DESCRIPTOR = "com.baidu.blink.msg.aidl.RemoteSession";

        /**
         * Codes are consecutive from FIRST_CALL_TRANSACTION with stopAllJob last; the range check
         * in onTransact relies on that.
         */
        static final int TRANSACTION_getLoginStatus = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_isUserLogin = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_isSocketOn = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_startMonitorProcess = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_startKeepAlive = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_stopWakeupProcess = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_checkAliveTask = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_cancelTimeoutAlarm = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_stopAllJob = IBinder.FIRST_CALL_TRANSACTION + 8;

        public Stub() {
            // Registering this object under the descriptor lets asInterface find it in the same
            // process.
            attachInterface(this, DESCRIPTOR);
        }

        /** The interface behind a binder: the object itself in this process, a proxy otherwise. */
        public static RemoteSession asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Within the service's own process the Stub itself comes back, so calls are direct and
            // nothing is parcelled.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof RemoteSession) {
                return (RemoteSession) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the binder's query for the descriptor and is answered
            // without an interface token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside this interface's range go to Binder's own handling.
            if (code < TRANSACTION_getLoginStatus || code > TRANSACTION_stopAllJob) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws if the caller's token is not this descriptor, before any method runs.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_getLoginStatus:
                    int status = getLoginStatus();
                    // The no-exception marker must come before the value, because the proxy reads
                    // the exception first and then the int.
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
                case TRANSACTION_isUserLogin:
                    boolean login = isUserLogin();
                    reply.writeNoException();
                    // Booleans travel as 1 or 0; the proxy treats any non-zero value as true.
                    reply.writeInt(login ? 1 : 0);
                    return true;
                case TRANSACTION_isSocketOn:
                    boolean on = isSocketOn();
                    reply.writeNoException();
                    reply.writeInt(on ? 1 : 0);
                    return true;
                case TRANSACTION_startMonitorProcess:
                    startMonitorProcess();
                    break;
                case TRANSACTION_startKeepAlive:
                    startKeepAlive();
                    break;
                case TRANSACTION_stopWakeupProcess:
                    stopWakeupProcess();
                    break;
                case TRANSACTION_checkAliveTask:
                    checkAliveTask();
                    break;
                case TRANSACTION_cancelTimeoutAlarm:
                    cancelTimeoutAlarm();
                    break;
                // After the range check, only TRANSACTION_stopAllJob can reach the default branch.
                default:
                    stopAllJob();
                    break;
            }
            // The void commands write only the no-exception marker, so their reply carries no int.
            reply.writeNoException();
            return true;
        }

        /** The client side in another process: sends each call through the binder. */
        private static class Proxy implements RemoteSession {

            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Shared by every proxy method; flag 0 makes transact synchronous, waiting for the
             * service's reply.
             */
            private int call(int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(code, data, reply, 0);
                    // Rethrows in this process an exception the service wrote into the reply.
                    reply.readException();
                    // Void commands leave no data after the marker, so 0 is returned and ignored;
                    // queries read their int. Both parcels are recycled even when transact throws.
                    return reply.dataAvail() > 0 ? reply.readInt() : 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getLoginStatus() throws RemoteException {
                return call(TRANSACTION_getLoginStatus);
            }

            @Override
            public boolean isUserLogin() throws RemoteException {
                return call(TRANSACTION_isUserLogin) != 0;
            }

            @Override
            public boolean isSocketOn() throws RemoteException {
                return call(TRANSACTION_isSocketOn) != 0;
            }

            @Override
            public void startMonitorProcess() throws RemoteException {
                call(TRANSACTION_startMonitorProcess);
            }

            @Override
            public void startKeepAlive() throws RemoteException {
                call(TRANSACTION_startKeepAlive);
            }

            @Override
            public void stopWakeupProcess() throws RemoteException {
                call(TRANSACTION_stopWakeupProcess);
            }

            @Override
            public void checkAliveTask() throws RemoteException {
                call(TRANSACTION_checkAliveTask);
            }

            @Override
            public void cancelTimeoutAlarm() throws RemoteException {
                call(TRANSACTION_cancelTimeoutAlarm);
            }

            @Override
            public void stopAllJob() throws RemoteException {
                call(TRANSACTION_stopAllJob);
            }
        }
    }
}
