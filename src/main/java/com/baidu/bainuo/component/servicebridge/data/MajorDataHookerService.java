/*
 * Holds data hookers by tag and relays whole-value and single-property changes to
 * IAsyncDataReceiver callbacks registered from other processes over Binder. Other processes reach
 * it through the stub returned by asBinder, which forwards each call to the matching method here.
 * A change is written into the local hooker only when it came from another process. It is then
 * pushed to each registered receiver except those whose process name equals the origin. Receivers
 * whose call throws RemoteException are unregistered after the loop. Hooker lookup tries the
 * interceptor set, then the registered map, then the interceptor fallback, and ends at
 * AsyncDataHooker.EMPTY.
 */
package com.baidu.bainuo.component.servicebridge.data;

import android.os.Build;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.baidu.bainuo.component.servicebridge.MajorService;
import com.baidu.bainuo.component.servicebridge.ServiceBridge;
import com.baidu.tuan.core.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class MajorDataHookerService implements MajorService<IAsyncDataProvider.Stub>,
        IDataHookerService {

    public static final String TAG = "MajorDataHooker";
    /**
     * Tag-to-hooker registry; as a ConcurrentHashMap it rejects null keys, so a hooker whose
     * getTag() is null cannot be registered.
     */
    private final Map<String, AsyncDataHooker> asyncDataHookerMap = new ConcurrentHashMap<String, AsyncDataHooker>();
    private final AsyncDataHookerInterceptorSet interceptorSet = new AsyncDataHookerInterceptorSet();
    /**
     * Receivers from other processes; RemoteCallbackList also drops a receiver on its own once its
     * binder dies.
     */
    final RemoteCallbackList<IAsyncDataReceiver> callbackList = new RemoteCallbackList<IAsyncDataReceiver>();
    /**
     * Cache of each receiver's process name, so that a broadcast does not need a remote
     * getProcessName call per receiver; entries are removed together with the receiver.
     */
    final Map<IAsyncDataReceiver, String> callbackName = new ConcurrentHashMap<IAsyncDataReceiver, String>();
    /**
     * Binder face of this service; setPropertyChang (sic) maps to the four-argument
     * setPropertyChange and setPropertyChange to the three-argument one.
     */
    private IAsyncDataProvider.Stub stub = new IAsyncDataProvider.Stub() {
        @Override
        public void addAsyncDataReceiver(IAsyncDataReceiver receiver)
                throws RemoteException {
            MajorDataHookerService.this.addAsyncDataReceiver(receiver);
        }

        @Override
        public byte[] getValue(String tag) throws RemoteException {
            return MajorDataHookerService.this.getValue(tag);
        }

        @Override
        public void removeAsyncDataReceiver(IAsyncDataReceiver receiver)
                throws RemoteException {
            MajorDataHookerService.this.removeAsyncDataReceiver(receiver);
        }

        @Override
        public void setPropertyChang(String originalProcessName, String tag,
                String propertyName, byte[] bs) throws RemoteException {
            MajorDataHookerService.this.setPropertyChange(originalProcessName,
                    tag, propertyName, bs);
        }

        @Override
        public void setPropertyChange(String originalProcessName, String tag,
                byte[] bs) throws RemoteException {
            MajorDataHookerService.this.setPropertyChange(originalProcessName,
                    tag, bs);
        }

    };

    /**
     * The second argument is true on this side, and the minor-side lookup passes false; when no
     * source yields a hooker, EMPTY is returned instead of null.
     */
    private AsyncDataHooker getAsyncDataHooker(String tag) {
        AsyncDataHooker asyncDataHooker = interceptorSet.interceptor(tag, true);
        if (null == asyncDataHooker) {
            asyncDataHooker = asyncDataHookerMap.get(tag);
            if (null == asyncDataHooker) {
                asyncDataHooker = interceptorSet.onGetAsyncDataHookerFailed(
                        tag, true);
                if (null == asyncDataHooker) {
                    asyncDataHooker = AsyncDataHooker.EMPTY;
                }
            }
        }
        return asyncDataHooker;
    }

    /**
     * beginBroadcast/finishBroadcast must be paired and may not overlap, so the lock serializes
     * concurrent callers. Copying into a list lets the caller make remote calls and unregister
     * receivers after the broadcast is closed.
     */
    private List<IAsyncDataReceiver> getCallbackList() {
        List<IAsyncDataReceiver> receivers = new ArrayList<IAsyncDataReceiver>();
        synchronized (this) {
            int count = callbackList.beginBroadcast();
            for (int i = 0; i < count; i++) {
                receivers.add(callbackList.getBroadcastItem(i));
            }
            callbackList.finishBroadcast();
        }
        return receivers;
    }

    /**
     * Returns the cached name, or asks the receiver remotely and caches a non-null answer; a null
     * receiver yields null.
     */
    private String getProcessName(IAsyncDataReceiver receiver)
            throws RemoteException {
        if (null == receiver) {
            return null;
        }
        String processName = callbackName.get(receiver);
        if (null == processName) {
            processName = receiver.getProcessName();
            if (null != processName) {
                callbackName.put(receiver, processName);
            }
        }
        return processName;
    }

    /**
     * Example: firePropertyChange here passes this process's own name. The local hooker is
     * therefore left alone, and receivers reporting that same name are skipped. A change arriving
     * from process "B" is applied locally and sent to every receiver except B's.
     */
    final void setPropertyChange(String originalProcessName, String tag,
            String propertyName, byte[] bs) {
        Log.d(TAG, "setPropertyChange originalProcessName "
                + originalProcessName + ", tag " + tag + ", property "
                + propertyName);
        // A locally fired change is not written back into the local hooker; only changes from
        // other processes are applied here.
        if (!originalProcessName
                .equals(ServiceBridge.getInstance().getProcessName())) {
            AsyncDataHooker asyncDataHooker = getAsyncDataHooker(tag);
            if (null != asyncDataHooker) {
                asyncDataHooker.setNewProperty(propertyName, bs);
            }
        }
        // Failed receivers are collected and removed after the loop, so the list being iterated is
        // not changed mid-loop.
        List<IAsyncDataReceiver> failureCallbackList = new ArrayList<IAsyncDataReceiver>();
        List<IAsyncDataReceiver> receivers = getCallbackList();
        for (int i = 0; i < receivers.size(); i++) {
            IAsyncDataReceiver receiver = receivers.get(i);
            try {
                String processName = getProcessName(receiver);
                if (processName.equals(originalProcessName)) {
                    // 不通知自己
                    Log.i(TAG, "do not notify the same process!");
                    continue;
                }
                receiver.setProprtyValue(tag, propertyName, bs);
            } catch (RemoteException e) {
                e.printStackTrace();
                Log.e(TAG,
                        "Invoke IAsyncDataReceiver Failed! " + e.getMessage());
                failureCallbackList.add(receiver);
            }
        }
        // A receiver whose call threw is treated as unreachable and dropped from both the callback
        // list and the name cache.
        for (IAsyncDataReceiver receiver : failureCallbackList) {
            removeAsyncDataReceiver(receiver);
        }
    }

    /**
     * Same flow as the property variant, but it replaces the hooker's whole value and calls
     * setValue on the receivers.
     */
    final void setPropertyChange(String originalProcessName, String tag,
            byte[] bs) {
        Log.d(TAG, "setPropertyChange originalProcessName "
                + originalProcessName + ", tag " + tag);
        if (!originalProcessName
                .equals(ServiceBridge.getInstance().getProcessName())) {
            AsyncDataHooker asyncDataHooker = getAsyncDataHooker(tag);
            if (null != asyncDataHooker) {
                asyncDataHooker.setNewValue(bs);
            }
        }
        List<IAsyncDataReceiver> failureCallbackList = new ArrayList<IAsyncDataReceiver>();
        List<IAsyncDataReceiver> receivers = getCallbackList();
        for (int i = 0; i < receivers.size(); i++) {
            IAsyncDataReceiver receiver = receivers.get(i);
            try {
                String processName = getProcessName(receiver);
                if (processName.equals(originalProcessName)) {
                    // 不通知自己
                    Log.i(TAG, "do not notify the same process!");
                    continue;
                }
                receiver.setValue(tag, bs);
            } catch (RemoteException e) {
                e.printStackTrace();
                Log.e(TAG,
                        "Invoke IAsyncDataReceiver Failed! " + e.getMessage());
                failureCallbackList.add(receiver);
            }
        }
        for (IAsyncDataReceiver receiver : failureCallbackList) {
            removeAsyncDataReceiver(receiver);
        }
    }

    @Override
    public void addAsyncDataHookerInterceptor(
            AsyncDataHookerInterceptor interceptor) {
        interceptorSet.addAsyncDataHookerInterceptor(interceptor);
    }

    /**
     * A receiver whose binder is missing or already dead is rejected with a log. Otherwise a death
     * recipient is linked that clears both the callback list and the name cache when the remote
     * process dies.
     */
    public void addAsyncDataReceiver(final IAsyncDataReceiver receiver) {
        if (null == receiver.asBinder() || !receiver.asBinder().isBinderAlive()) {
            Log.e(TAG, "addAsyncDataReceiver a death binder!");
            return;
        }
        try {
            receiver.asBinder().linkToDeath(new IBinder.DeathRecipient() {
                @Override
                public void binderDied() {
                    callbackList.unregister(receiver);
                    callbackName.remove(receiver);
                }
            }, 0);
            // The name is cached before registration, so a broadcast that sees the receiver can
            // find its name without a remote call.
            callbackName.put(receiver, receiver.getProcessName());
            callbackList.register(receiver);
        } catch (RemoteException e) {
            e.printStackTrace();
            Log.e(TAG, "addAsyncDataReceiver Failed! " + e.getMessage());
        }
    }

    @Override
    public IAsyncDataProvider.Stub asBinder() {
        return stub;
    }

    @Override
    public void connect(String remoteProcessName) {
        Log.i(TAG, "connect " + remoteProcessName);
    }

    @Override
    public void firePropertyChange(String tag, String propertyName, byte[] bs) {
        setPropertyChange(ServiceBridge.getInstance().getProcessName(), tag,
                propertyName, bs);
    }

    @Override
    public void firePropertyChange(String tag, byte[] bs) {
        setPropertyChange(ServiceBridge.getInstance().getProcessName(), tag, bs);
    }

    /**
     * Always reports one connection.
     */
    @Override
    public int getConnectionCount() {
        return 1;
    }

    /**
     * With the EMPTY fallback the hooker is never null here, so the result is whatever
     * EMPTY.getValue() returns when no hooker matches the tag.
     */
    @Override
    public byte[] getValue(String tag) {
        byte[] value = null;
        AsyncDataHooker asyncDataHooker = getAsyncDataHooker(tag);
        if (null == asyncDataHooker) {
            Log.w(TAG, "getValue's hook is NULL!");
        } else {
            value = asyncDataHooker.getValue();
        }
        return value;
    }

    @Override
    public boolean hasRemoteDataReceiver() {
        // getRegisteredCallbackCount exists only from API 17 (JELLY_BEAN_MR1); older devices use
        // the size of the name cache instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return callbackList.getRegisteredCallbackCount() > 0;
        } else {
            return callbackName.size() > 0;
        }
    }

    @Override
    public void registerDataHooker(AsyncDataHooker asyncDataHooker) {
        // A later hooker with the same tag replaces the earlier one.
        asyncDataHookerMap.put(asyncDataHooker.getTag(), asyncDataHooker);
    }

    @Override
    public void removeAsyncDataHookerInterceptor(
            AsyncDataHookerInterceptor interceptor) {
        interceptorSet.removeAsyncDataHookerInterceptor(interceptor);
    }

    /**
     * Also called for receivers whose remote call failed; unregistering one that is not registered
     * has no effect on the list.
     */
    public void removeAsyncDataReceiver(final IAsyncDataReceiver receiver) {
        callbackList.unregister(receiver);
        callbackName.remove(receiver);
        Log.i(TAG, "removeAsyncDataReceiver ");
    }

    @Override
    public void unregisterDataHooker(AsyncDataHooker asyncDataHooker) {
        asyncDataHookerMap.remove(asyncDataHooker.getTag());
    }
}
