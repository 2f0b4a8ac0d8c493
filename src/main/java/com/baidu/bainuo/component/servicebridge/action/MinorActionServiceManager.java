/*
 * Connects the action services registered in this process to a remote IActionBody, in both
 * directions. Local services are kept as getters in actionMap under their service name. The nested
 * callback stub is registered with the remote body in bind and again in onRebind, so incoming
 * calls reach the matching ActionService through callLocal or callLocalWithToken. Outgoing calls
 * go through callRemote and callRemoteWithToken, which fetch the remote body from the factory that
 * bind stores, so bind must run before either of them. Each outgoing call is timed and logged.
 */
package com.baidu.bainuo.component.servicebridge.action;

import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.util.ArrayMap;

import com.baidu.bainuo.component.servicebridge.MinorService;
import com.baidu.bainuo.component.servicebridge.RemoteServiceFactory;
import com.baidu.bainuo.component.servicebridge.ServiceBridge;
import com.baidu.bainuo.component.servicebridge.policy.RemoteMethodCall;
import com.baidu.bainuo.component.servicebridge.util.CallException;
import com.baidu.tuan.core.util.Log;

import java.util.Map;

final class MinorActionServiceManager implements MinorService<IActionBody> {

    public static final String TAG = "MinorActionServiceManager";
    /**
     * Set only by bind and read by callRemote, callRemoteWithToken and onRebind. The remote body
     * is fetched from it on every call rather than kept in a field here.
     */
    RemoteServiceFactory<IActionBody> actionBodyFactory;
    /**
     * Maps a service name to a getter rather than to a service, so each getter can produce its
     * service lazily on lookup. Every access synchronizes on this map.
     */
    private final Map<String, ActionServiceGetter> actionMap = new ArrayMap<>();

    /**
     * Binder handed to the remote body in bind and onRebind. The remote side invokes it to reach
     * services registered here, and it answers process-name queries with this process's name.
     */
    IActionCallback.Stub callback = new IActionCallback.Stub() {
        /**
         * {@inheritDoc}
         */
        @Override
        public byte[] call(String serviceName, int action, byte[] param) throws RemoteException {
            return callLocal(serviceName, action, param);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public byte[] callWithToken(String serviceName, String token, int action, byte[] params)
                throws RemoteException {
            return callLocalWithToken(serviceName, token, action, params);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String getProcessName() throws RemoteException {
            return ServiceBridge.getInstance().getProcessName();
        }

    };

    /**
     * Serves a call arriving from the remote side by looking the service up by name and passing
     * the action code and raw bytes straight to it. An unregistered name, or a getter that returns
     * null, is logged as an error and yields null, which is what the remote caller receives.
     */
    final byte[] callLocal(String serviceName, int action, byte[] param) {
        if (Log.isLoggable(3)) {
            Log.d(TAG, "callLocal " + "ServiceName:" + serviceName + ", action:" + action);
        }
        ActionService service = getActionService(serviceName);
        if (service == null) {
            Log.e(TAG,
                    "Not found action when callLocal service " + serviceName + " action " + action);
            return null;
        }
        return service.call(action, param);
    }

    /**
     * Does the same lookup as callLocal, but also forwards the token, through the service's
     * callWithToken.
     */
    final byte[] callLocalWithToken(String serviceName, String token, int action, byte[] param) {
        if (Log.isLoggable(3)) {
            Log.d(TAG,
                    "callLocalWithToken " + "ServiceName:" + serviceName + ", token:" + token + ", action:" + action);
        }
        ActionService service = getActionService(serviceName);
        if (service == null) {
            Log.e(TAG, "Not found action when callLocalWithToken service " + serviceName
                    + " action " + action);
            return null;
        }
        return service.callWithToken(token, action, param);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void bind(RemoteServiceFactory<IActionBody> factory) {
        // Stored before the registration below, because the callable reads this field.
        this.actionBodyFactory = factory;
        // Registers the callback with the remote body. A null binder becomes a CallException
        // inside the callable, and RemoteMethodCall decides how that is reported.
        RemoteMethodCall.call(new RemoteMethodCall.MethodCallable() {

            @Override
            public void call() throws Exception {
                IActionBody body = actionBodyFactory.getRemoteService();
                if (body == null) {
                    throw new CallException("Get Service Binder null!");
                }
                body.resiterCallback(callback);
            }
        });
    }

    /**
     * Sends one action to the remote body, tagged with this process's name so the other side knows
     * who is calling. Returns null when the factory yields no remote body; otherwise returns
     * whatever bytes the remote call gives back.
     */
    public byte[] callRemote(final String serviceName, final int actionCode, final byte[] param) {
        long startTime = SystemClock.elapsedRealtime();
        byte[] result = RemoteMethodCall.call(new RemoteMethodCall.MethodCallableNullable<byte[]>() {
            @Override
            public byte[] call() throws Exception {
                IActionBody actionBody = actionBodyFactory.getRemoteService();
                if (actionBody == null) {
                    return null;
                } else {
                    return actionBody.call(getProcessName(), serviceName, actionCode, param);
                }
            }
        });
        long endTime = SystemClock.elapsedRealtime();
        if (Log.isLoggable(3)) {
            StringBuilder sb = new StringBuilder();
            sb.append("Request");
            sb.append(" ServiceName:").append(serviceName);
            sb.append(",ActionCode:").append(actionCode);
            // Records whether the main thread was kept waiting, since the caller blocks until the
            // remote result comes back.
            sb.append(",isMainThread:").append(Looper.getMainLooper() == Looper.myLooper());
            sb.append(",Cost:").append(endTime - startTime);
            Log.d("Performance", sb.toString());
        }
        return result;
    }

    /**
     * Token-carrying variant of callRemote. The token is passed through to the remote
     * callWithToken and also appears in the timing log.
     */
    public byte[] callRemoteWithToken(final String serviceName, final String token,
                                      final int action, final byte[] params) {
        long startTime = SystemClock.elapsedRealtime();
        byte[] result = RemoteMethodCall.call(new RemoteMethodCall.MethodCallableNullable<byte[]>() {
            @Override
            public byte[] call() throws Exception {
                IActionBody actionBody = actionBodyFactory.getRemoteService();
                if (actionBody == null) {
                    return null;
                } else {
                    return actionBody.callWithToken(getProcessName(), serviceName, token, action,
                            params);
                }
            }
        });
        long endTime = SystemClock.elapsedRealtime();
        if (Log.isLoggable(3)) {
            StringBuilder sb = new StringBuilder();
            sb.append("Request");
            sb.append(" ServiceName:").append(serviceName);
            sb.append(",Token:").append(token);
            sb.append(",ActionCode:").append(action);
            sb.append(",isMainThread:").append(Looper.getMainLooper() == Looper.myLooper());
            sb.append(",Cost:").append(endTime - startTime);
            Log.d("Performance", sb.toString());
        }
        return result;
    }

    /**
     * Only the map lookup is held under the lock. The getter's get runs after the lock is
     * released, so a slow getter does not hold up registrations or other lookups. A lookup of an
     * unregistered name returns null without touching any getter.
     */
    public ActionService getActionService(String serviceName) {
        ActionServiceGetter getter;
        synchronized (actionMap) {
            getter = actionMap.get(serviceName);
        }
        return getter == null ? null : getter.get(serviceName);
    }

    public String getProcessName() {
        return ServiceBridge.getInstance().getProcessName();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Class<IActionBody> getRemoteServiceClass() {
        return IActionBody.class;
    }

    /**
     * Returns the object the named service is bound to, or null when no such service is
     * registered.
     */
    public Object getService(String serviceName) {
        ActionService service = getActionService(serviceName);
        return service == null ? null : service.getBindService();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRebind() {
        // Repeats bind's registration against the factory's current remote body, so the remote
        // side can reach this process's services again. It relies on bind having already set the
        // factory.
        RemoteMethodCall.call(new RemoteMethodCall.MethodCallable() {

            @Override
            public void call() throws Exception {
                IActionBody body = actionBodyFactory.getRemoteService();
                if (body == null) {
                    throw new CallException("Get Service Binder null!");
                }
                body.resiterCallback(callback);
            }
        });

    }

    /**
     * A second registration under the same name replaces the earlier getter.
     */
    public void registerService(String serviceName, ActionServiceGetter serviceGetter) {
        synchronized (actionMap) {
            this.actionMap.put(serviceName, serviceGetter);
        }
    }

    /**
     * Removing a name that was never registered has no effect.
     */
    public void unregisterService(String serviceName) {
        synchronized (actionMap) {
            this.actionMap.remove(serviceName);
        }
    }
}
