/*
 * Acts as the hub that routes action calls between processes. Other processes reach it through the
 * IActionBody binder. Their calls are served by looking up a registered ActionServiceGetter by
 * service name and invoking the service with a token built from the caller's process name. They
 * also register an IActionCallback so the hub can call back into them. The hub fans a call out to
 * every registered callback (callRemote, callRemoteWithResult), or it targets one process chosen
 * by the process part of a token (callRemoteWithToken). Callbacks whose binders have died are
 * dropped by a death recipient and also whenever a call finds them dead.
 */
package com.baidu.bainuo.component.servicebridge.action;

import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.bainuo.component.servicebridge.MajorService;
import com.baidu.bainuo.component.servicebridge.ServiceBridge;
import com.baidu.tuan.core.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class MajorActionServiceManager implements MajorService<IActionBody.Stub> {

    public static final String TAG = "MajorActionServiceManager";

    /**
     * Maps each process name to its latest callback. ArrayMap is not thread-safe, so every access
     * goes through a synchronized method of this object.
     */
    private final Map<String, IActionCallback> callbackMap = new ArrayMap<>();

    /**
     * Reverse map from callback to process name. It is concurrent because getOriginalProcessName
     * reads and writes it without holding this object's monitor.
     */
    private final Map<IActionCallback, String> processNameMap =
            new ConcurrentHashMap<>();

    /**
     * Maps service names to getters. It is guarded by its own lock rather than this object's
     * monitor, so service lookups never wait on callback registration.
     */
    private final Map<String, ActionServiceGetter> actionMap = new ArrayMap<>();

    /**
     * This binder is handed to other processes. Each method delegates to this manager, and
     * resiterCallback is the entry point through which remote callbacks are added.
     */
    private IActionBody.Stub binder = new IActionBody.Stub() {

        @Override
        public byte[] call(String processName, String serviceName,
                int action, byte[] data) throws RemoteException {
            return callLocal(processName, serviceName, action, data);
        }

        @Override
        public byte[] callWithToken(String processName, String serviceName,
                String merchantId, int action,
                byte[] data) throws RemoteException {
            return callLocalWithToken(processName, serviceName, merchantId, action, data);
        }

        @Override
        public void resiterCallback(IActionCallback cb) throws RemoteException {
            registerCallback(cb);
        }

    };

    final byte[] callLocal(String processName,
            String serviceName, int action, byte[] data) {
        ActionService sandboxAction = getActionService(serviceName);

        if (null == sandboxAction) {
            Log.e(TAG, "call sandboxAction is null for " + serviceName
                    + " with action " + action);
            return null;
        }

        // An untargeted call still carries the caller's process name inside the merged token, with
        // an empty merchant part.
        return sandboxAction.callWithToken(ActionServiceBridge.mergeToken(processName, ""),
                action, data);
    }

    final byte[] callLocalWithToken(String processName,
            String serviceName, String merchantId, int action, byte[] data) {
        if (Log.isLoggable(3)) {
            Log.d(TAG, "callLocalWithToken serviceName:" + serviceName + ", token:"
                    + merchantId + ",action:"
                    + action);
        }
        ActionService sandboxAction = getActionService(serviceName);

        if (null == sandboxAction) {
            Log.e(TAG, "call sandboxAction is null for " + serviceName
                    + " token " + merchantId + " action " + action);
            return null;
        }

        // The token passed on combines the calling process name with the merchant id. For example,
        // process P calling with merchant M passes mergeToken(P, M) to the service.
        return sandboxAction
                .callWithToken(ActionServiceBridge.mergeToken(processName, merchantId), action,
                        data);
    }

    private ActionService getActionService(String serviceName) {
        ActionServiceGetter getter;
        synchronized (actionMap) {
            getter = actionMap.get(serviceName);
        }
        // An unregistered service name yields null here. The getter itself may also return null,
        // and both callers check for it.
        if (null == getter) {
            return null;
        }

        return getter.get(serviceName);
    }

    /**
     * Returns a copy of the callbacks, or null when none are registered. Callers can then iterate,
     * make blocking binder calls and unregister dead callbacks without holding the monitor or
     * changing the list they loop over.
     */
    private synchronized List<IActionCallback> getAllCallbacks() {
        if (callbackMap.isEmpty()) {
            return null;
        }

        List<IActionCallback> result = new ArrayList<>();
        Collection<IActionCallback> values = callbackMap.values();
        if (values != null && !values.isEmpty()) {
            result.addAll(values);
        }

        return result;
    }

    private synchronized IActionCallback getCallback(String processName) {
        IActionCallback action = callbackMap.get(processName);

        if (null == action) {
            return null;
        }

        IBinder b = action.asBinder();
        // A dead or missing binder is removed here so the next lookup for this process returns
        // null at once. The nested synchronized call is allowed because the monitor is reentrant.
        if (null == b || !b.isBinderAlive()) {
            unregisterCallback(processName);
            return null;
        }

        return action;

    }

    private String getCurrProcessName() {
        return ServiceBridge.getInstance().getProcessName();
    }

    @Override
    public IActionBody.Stub asBinder() {
        return binder;
    }

    public void callRemote(String serviceName, int action, byte[] data) {
        callRemote(serviceName, action, data, null);
    }

    public void callRemote(String serviceName, int action, byte[] data,
            CallbackFilter callbackFilter) {
        // Start time for the cost logged under the Performance tag, taken from the monotonic
        // clock.
        long currentStampTime = SystemClock.elapsedRealtime();

        List<IActionCallback> callbacks = getAllCallbacks();

        if (null == callbacks || callbacks.isEmpty()) {
            if (Log.isLoggable(3)) {
                Log.d("Performance", "Response ServiceName:" + serviceName + ","
                        + "ActionCode:"
                        + action
                        + "," + "isMainThread:" + (Looper.getMainLooper() == Looper.myLooper())
                        + ","
                        + "Cost:"
                        + (SystemClock.elapsedRealtime() - currentStampTime));
            }
            return;
        }

        for (IActionCallback callback : callbacks) {

            if (null == callback) {
                Log.e(TAG, "callback is null when callRemote for service " + serviceName
                        + " , action "
                        + action);
                continue;
            }

            // Callbacks whose remote process has died are removed on the spot, so this path does
            // not depend on the death recipient having already run.
            if (null == callback.asBinder() || !callback.asBinder().isBinderAlive()) {
                Log.e(TAG, "callback binder is invalid when callRemote for service "
                        + serviceName + " , action " + action);
                unregisterCallback(callback);
                continue;
            }

            try {
                // A null filter sends to every live callback. Otherwise the filter decides from
                // this process's name and the callback's cached process name. A RemoteException
                // from that name lookup lands in the catch below and skips only this callback.
                if (callbackFilter == null || callbackFilter
                        .supportProcess(getCurrProcessName(), getOriginalProcessName(callback))) {
                    callback.call(serviceName, action, data);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG,
                        "callback invoke failed when callRemote for and service " + serviceName
                                + " , action " + action);
            }
        }
        if (Log.isLoggable(3)) {
            Log.d("Performance", "Response ServiceName:" + serviceName + "," + "ActionCode:"
                    + action
                    + ", " + "isMainThread:" + (Looper.getMainLooper() == Looper.myLooper()) + ","
                    + "Cost:"
                    + (SystemClock.elapsedRealtime() - currentStampTime));
        }
    }

    public Map<String, byte[]> callRemoteWithResult(String serviceName, int action, byte[] data) {
        long currentStampTime = SystemClock.elapsedRealtime();

        // The result is never null: with no callbacks it is returned empty.
        Map<String, byte[]> result = new ArrayMap<>();
        List<IActionCallback> callbacks = getAllCallbacks();

        if (null == callbacks || callbacks.isEmpty()) {
            if (Log.isLoggable(3)) {
                Log.d("Performance", "ResponseWithResult ServiceName:" + serviceName + ","
                        + "ActionCode:"
                        + action
                        + "," + "isMainThread:" + (Looper.getMainLooper() == Looper.myLooper())
                        + ","
                        + "Cost:"
                        + (SystemClock.elapsedRealtime() - currentStampTime)
                );
            }
            return result;
        }

        for (IActionCallback callback : callbacks) {

            if (null == callback) {
                Log.e(TAG, "callback is null when callRemote for service " + serviceName
                        + " , action "
                        + action);
                continue;
            }

            if (null == callback.asBinder() || !callback.asBinder().isBinderAlive()) {
                Log.e(TAG, "callback binder is invalid when callRemote for service "
                        + serviceName + " , action " + action);
                unregisterCallback(callback);
                continue;
            }

            try {
                // Each entry costs two binder calls, one for the name and one for the action.
                // Results are keyed by the name the callback reports now, so two callbacks
                // reporting the same name leave only the later result. Only RemoteException is
                // caught here, so other runtime exceptions reach the caller.
                result.put(callback.getProcessName(), callback.call(serviceName, action, data));
            } catch (RemoteException e) {
                e.printStackTrace();
                Log.e(TAG,
                        "callback invoke failed when callRemote for and service " + serviceName
                                + " , action " + action);
            }
        }

        if (Log.isLoggable(3)) {
            Log.d("Performance", "ResponseWithResult ServiceName:" + serviceName + ","
                    + "ActionCode:"
                    + action
                    + "," + "isMainThread:" + (Looper.getMainLooper() == Looper.myLooper()) + ","
                    + "Cost:"
                    + (SystemClock.elapsedRealtime() - currentStampTime)
            );
        }

        return result;
    }

    public byte[] callRemoteWithToken(String serviceName, String token, int action, byte[] data) {
        // The token is split back into its process part, which picks the target callback, and its
        // merchant part, which is what the remote process receives. Example: a token made by
        // mergeToken(P, M) sends M to the callback registered for P.
        Pair<String, String> p = ActionServiceBridge.splitToken(token);
        String processName = p.first, merchantToken = p.second;

        // A token with no process part cannot be routed, so this throws instead of returning null.
        if (null == processName || processName.isEmpty()) {
            throw new NullPointerException("callWithTokenRemote with empty token!");
        }

        IActionCallback callback = getCallback(processName);
        if (null == callback) {
            Log.e(TAG, "callback is null when callRemoteWithToken for process "
                    + processName + " and service "
                    + serviceName + " , action " + action);
            return null;
        }

        if (null == callback.asBinder() || !callback.asBinder().isBinderAlive()) {
            Log.e(TAG, "callback binder is invalid when callRemoteWithToken for service "
                    + serviceName + " , action " + action);
            unregisterCallback(callback);
            return null;
        }

        try {
            return callback.callWithToken(serviceName, merchantToken, action, data);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "callback invoke failed when callRemote for process "
                    + processName + " and service "
                    + serviceName + " , action " + action);
        }

        return null;
    }

    public void connect(String processName) {
        Log.i(TAG, "connect to " + processName);
    }

    public synchronized int getConnectionCount() {
        return callbackMap.size();
    }

    /**
     * Returns the cached process name of the callback, asking the callback
     * itself when none is cached yet.
     */
    public String getOriginalProcessName(IActionCallback callback) throws RemoteException {
        String name = processNameMap.get(callback);

        if (TextUtils.isEmpty(name)) {
            name = callback.getProcessName();

            // Empty names are not cached, so the next call asks the callback again.
            if (!TextUtils.isEmpty(name)) {
                processNameMap.put(callback, name);
            }
        }

        return name;
    }

    public Object getService(String serviceName) {
        ActionService actionService = getActionService(serviceName);

        if (null == actionService) {
            return null;
        }

        return actionService.getBindService();
    }

    public synchronized void registerCallback(final IActionCallback callback) {
        try {
            // The name comes from the callback itself over binder and becomes its key. A later
            // registration under the same process name replaces the earlier callback in
            // callbackMap.
            final String processName = callback.getProcessName();

            if (null == processName || processName.isEmpty()) {
                Log.e(TAG,
                        "Register callback cannot get process name, ignore this invoke!");
                return;
            }

            IBinder binder = callback.asBinder();

            if (binder == null || !binder.isBinderAlive()) {
                Log.e(TAG, "Register a expired binder from process " + processName);
                return;
            }

            // linkToDeath throws if the binder has died since the check above. The outer catch
            // then skips registration, so a callback is stored only after its death recipient is
            // attached.
            callback.asBinder().linkToDeath(new IBinder.DeathRecipient() {
                @Override
                public void binderDied() {
                    // Removal is by this callback instance, not by process name.
                    unregisterCallback(callback);
                }
            }, 0);

            callbackMap.put(processName, callback);
            processNameMap.put(callback, processName);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e(TAG, "registerCallback remote callback failed, reason: "
                    + e);
        }
    }

    public void registerService(String name, ActionServiceGetter getter) {
        synchronized (actionMap) {
            actionMap.put(name, getter);
        }
    }

    /**
     * Looks the entry up by identity (==) across all values, because only the callback instance is
     * known here. If no entry holds this instance, callbackMap is left unchanged.
     */
    public synchronized void unregisterCallback(IActionCallback callback) {
        processNameMap.remove(callback);

        String key = "";
        Iterator<Map.Entry<String, IActionCallback>> it = callbackMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, IActionCallback> entry = it.next();

            if (entry.getValue() == callback) {
                key = entry.getKey();
                break;
            }
        }

        if (key != null && !key.isEmpty()) {
            callbackMap.remove(key);
        }
    }

    /**
     * Removal by name also drops the reverse entry, so both maps stay in step for the removed
     * callback.
     */
    public synchronized void unregisterCallback(String processName) {
        IActionCallback callback = callbackMap.remove(processName);

        if (callback != null) {
            processNameMap.remove(callback);
        }
    }

    public void unregisterService(String actionName) {
        synchronized (actionMap) {
            actionMap.remove(actionName);
        }
    }
}
