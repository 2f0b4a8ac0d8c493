/*
 * Runs once per process and hands out named services across processes, working out from the
 * process name whether it is the main process, a ".comp" companion, or neither. In the main
 * process, queryService builds major services and a local ISandboxServiceManager stub lets other
 * processes fetch their binders once setReady has been called. In a companion process, the manager
 * proxy comes from a content-provider call, and each minor service gets a DelayRemoteBinder that
 * fetches its remote binder only when first needed and turns it into the AIDL interface by
 * reflection. Multi-process mode starts on and can only be switched off, which happens when the
 * process name is unknown or a reflective bind fails. init must run before getInstance returns
 * anything.
 */
package com.baidu.bainuo.component.servicebridge;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.baidu.bainuo.component.servicebridge.action.ActionServiceBridge;
import com.baidu.bainuo.component.servicebridge.policy.RemoteMethodCall;
import com.baidu.bainuo.component.servicebridge.util.FatalException;
import com.baidu.bainuo.component.servicebridge.util.ParcelableBinder;
import com.baidu.tuan.core.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Acts as its own death recipient for the main-process manager binder linked in
 * getMinorServiceManager, so binderDied can drop the stale proxy and getServiceManager reconnects
 * on the next call.
 */
public final class ServiceBridge implements IBinder.DeathRecipient {

    private static final String TAG = "ServiceBridge";

    /**
     * Held weakly, so getBaseContext and getMinorServiceManager can see null once the context is
     * collected.
     */
    private final WeakReference<Context> applicationRef;

    /**
     * Instances given through registerPermanentService; looked up after cachedService and copied
     * into it on first hit, guarded by the synchronized query methods rather than by the map
     * itself.
     */
    private final Map<String, Object> permanentService = new ArrayMap<>();

    /**
     * Concurrent map because the register methods are not synchronized and may race with queries;
     * a second registration under the same name replaces the creator but not an instance already
     * cached.
     */
    private final Map<String, MajorServiceCreator<? extends MajorService>> majorServiceMap = new ConcurrentHashMap<>();

    private final Map<String, MinorServiceCreator<? extends MinorService>> minorServiceMap = new ConcurrentHashMap<>();

    // Cache Instance
    private final Map cachedService = new ArrayMap<>();

    /**
     * Only ever goes from true to false (see setEnableMultiProcess); it is also the lock used to
     * read and write it.
     */
    private final AtomicBoolean enableMultiProcess = new AtomicBoolean(true);

    // 主进程: 本地Stub; Comp进程: 主进程服务管理器的远端代理
    private ISandboxServiceManager sandboxServiceManager;

    // 该进程的进程名字
    private String processName = null;

    // process state: isInMainProccess
    private Boolean inMainProcess = null;

    // process state: isValidProcess
    private Boolean isValidProcess = null;

    /**
     * Also serves as the monitor for the wait in queryRemoteServiceBinder and the notifyAll in
     * setReady.
     */
    final AtomicBoolean isReady = new AtomicBoolean(false);

    /**
     * Only init calls this; the constructor publishes itself into sInstance, so creating a second
     * instance would replace the singleton.
     */
    private ServiceBridge(Context context) {
        this.applicationRef = new WeakReference<>(context);
        sInstance = this;
    }

    @NonNull
    private ISandboxServiceManager.Stub createMajorServiceManager() {
        // The stub answers calls made by companion processes over Binder, so its methods run on
        // binder threads of the main process.
        return new ISandboxServiceManager.Stub() {
            @Override
            public int getProcessId() throws RemoteException {
                return android.os.Process.myPid();
            }

            @Override
            public String getProcessName() throws RemoteException {
                return ServiceBridge.this.getProcessName();
            }

            @Override
            public IBinder queryRemoteServiceBinder(final String minorProcess, final String serviceName)
                throws RemoteException {
                // Locking on the class serializes every remote query, and it is the same lock init
                // takes, so a caller waiting here holds back the others for up to the 300 ms wait.
                synchronized (ServiceBridge.class) {
                    Log.d(TAG, "ServiceBridge " + serviceName + " Is Ready? " + isReady.get());
                    if (!isReady.get()) {
                        RemoteMethodCall.call(new RemoteMethodCall.MethodCallable() {
                            @Override
                            public void call() throws InterruptedException {
                                // The flag is checked again under the isReady monitor so a
                                // setReady that lands between the outer check and wait cannot be
                                // missed; the wait is bounded, and if readiness still has not come
                                // the query returns null.
                                synchronized (isReady) {
                                    if (!isReady.get()) {
                                        isReady.wait(300);
                                    }
                                }
                            }
                        });
                    }
                    Log.d(TAG, "ServiceBridge serviceName " + serviceName + " Is Ready? " + isReady.get());
                    if (!isReady.get()) {
                        return null;
                    }
                    // Only MajorService results are exposed; connect gets the caller's process
                    // name before its binder is returned, and other service types or a missing
                    // service give null.
                    final Object service = queryService(serviceName);
                    if (service == null) {
                        return null;
                    }
                    if (MajorService.class.isInstance(service)) {
                        MajorService bridgeService = (MajorService) service;
                        bridgeService.connect(minorProcess);
                        return bridgeService.asBinder();
                    }
                    return null;
                }
            }

            @Override
            public void registerMinorProcess(IMinorProcess process) throws RemoteException {
                // An absent or already dead binder is only logged, not thrown, so the calling
                // process gets no error back.
                if (process == null || process.asBinder() == null || !process.asBinder().isBinderAlive()) {
                    Log.e(TAG, "registerProcess binder is invalidate!");
                } else {
                    process.asBinder().linkToDeath(new IBinder.DeathRecipient() {
                        @Override
                        public void binderDied() {

                        }
                    }, 0);
                }
            }
        };
    }

    private static ServiceBridge sInstance = null;

    /**
     * Returns null until init has run.
     */
    public static ServiceBridge getInstance() {
        return sInstance;
    }

    @Nullable
    final ISandboxServiceManager getMinorServiceManager() throws RemoteException {
        Context context = applicationRef.get();
        if (context == null) {
            return null;
        }

        Uri uri = Uri.parse("content://com.nuomi.multiprocess.provider/multiprocess");
        Bundle bundle = context.getContentResolver().call(uri, "multiProcess", null, null);
        if (bundle == null) {
            return null;
        }
        bundle.setClassLoader(getClass().getClassLoader());
        ParcelableBinder parcelableBinder = bundle.getParcelable("BridgeBinder");
        IBinder binder = null;
        if (parcelableBinder != null) {
            binder = parcelableBinder.getBinder();
        }
        if (binder == null) {
            return null;
        }
        // After wrapping the binder, registers this process with a new MinorProcess and links this
        // bridge to the binder's death, in that order, before handing the proxy back.
        ISandboxServiceManager serviceManager = ISandboxServiceManager.Stub.asInterface(binder);
        // 注册进程
        serviceManager.registerMinorProcess(new MinorProcess());
        // 监听 Binder 死亡
        binder.linkToDeath(this, 0);
        return serviceManager;
    }

    @Nullable
    private IBinder getRemoteServiceBinder(final String serviceName) {
        if (!isValidProcess()) {
            return null;
        }
        final ISandboxServiceManager serviceManager = getServiceManager();
        if (serviceManager == null) {
            return null;
        }
        IBinder binder = RemoteMethodCall.call(new RemoteMethodCall.MethodCallableNotNull<IBinder>() {
            @Override
            public IBinder call() throws RemoteException {
                // Passes this process's own name so the main side can hand it to
                // MajorService.connect.
                return serviceManager.queryRemoteServiceBinder(ServiceBridge.this.getProcessName(), serviceName);
            }
        });
        if (binder == null) {
            return null;
        }
        return binder;
    }

    @Nullable
    private synchronized ISandboxServiceManager getServiceManager() {
        if (isRunningOnMainProcess()) {
            // 理论上，当运行在主进程中，getMajorServiceManager 是不可能为空的
            return getMajorServiceManager();
        }

        if (sandboxServiceManager == null || sandboxServiceManager.asBinder() == null || !sandboxServiceManager
            .asBinder().isBinderAlive()) {
            binderDied();
            ISandboxServiceManager serviceManager = RemoteMethodCall
                .call(new RemoteMethodCall.MethodCallableNotNull<ISandboxServiceManager>() {
                    @Override
                    public ISandboxServiceManager call() throws RemoteException {
                        return getMinorServiceManager();
                    }
                });
            if (serviceManager == null) {
                return null;
            } else {
                sandboxServiceManager = serviceManager;
                return sandboxServiceManager;
            }
        } else {
            return sandboxServiceManager;
        }
    }

    public static synchronized void init(Context context) {
        // Only the first call creates the instance; later calls and their contexts are ignored. An
        // empty process name switches the bridge into single-process mode right away.
        if (ServiceBridge.getInstance() == null) {
            new ServiceBridge(context);
            if (TextUtils.isEmpty(ServiceBridge.getInstance().getProcessName())) {
                // 无法获取进程名,降级单进程模式
                ServiceBridge.getInstance().setEnableMultiProcess(false);
            }
        }
    }

    /**
     * 按照ServiceName查询MajorService
     */
    private synchronized Object queryMajorService(String serviceName) {
        if (!isValidProcess()) {
            return null;
        }
        if (!enableMultiProcess()) {
            return cachedService.get(serviceName);
        }
        Object serviceInstance = cachedService.get(serviceName);
        if (serviceInstance != null) {
            return serviceInstance;
        }
        // 然后从永久表里查询，如果有永久映射，直接返回
        serviceInstance = permanentService.get(serviceName);
        if (serviceInstance != null) {
            cachedService.put(serviceName, serviceInstance);
            return serviceInstance;
        }
        // 之后按照注册的Creator创建
        MajorServiceCreator<? extends MajorService> majorServiceCreator = majorServiceMap.get(serviceName);
        if (majorServiceCreator == null) {
            // 从ActionServiceBridge查询 MajorService
            serviceInstance = ActionServiceBridge.getInstance().getService(serviceName);
            if (serviceInstance == null) {
                return null;
            }
            cachedService.put(serviceName, serviceInstance);
            return serviceInstance;
        } else {
            serviceInstance = majorServiceCreator.createMajorService();
            // A null result is not cached, so the next query for this name runs the creator again.
            if (serviceInstance == null) {
                return null;
            }
            cachedService.put(serviceName, serviceInstance);
            return serviceInstance;
        }
    }

    /**
     * 按照ServiceName查询MinorService
     */
    private synchronized Object queryMinorService(String serviceName) {
        // Unlike the major path, nothing is returned once multi-process mode is off, not even an
        // instance already in the cache.
        if (isValidProcess() && enableMultiProcess()) {
            Object serviceInstance = cachedService.get(serviceName);
            if (serviceInstance != null) {
                return serviceInstance;
            }
            serviceInstance = permanentService.get(serviceName);
            if (serviceInstance != null) {
                cachedService.put(serviceName, serviceInstance);
                return serviceInstance;
            }
            MinorServiceCreator<? extends MinorService> minorServiceCreator = minorServiceMap.get(serviceName);
            if (minorServiceCreator == null) {
                // 从ActionServiceBridge查询 MinorService
                serviceInstance = ActionServiceBridge.getInstance().getService(serviceName);
                if (serviceInstance == null) {
                    return null;
                }
                cachedService.put(serviceName, serviceInstance);
                return serviceInstance;
            } else {
                // The new service is bound to a DelayRemoteBinder, so no remote binder is fetched
                // here; the first getRemoteService call does that.
                MinorService service = minorServiceCreator.createMinorService();
                serviceInstance = service;
                service.bind(new DelayRemoteBinder<>(serviceName, service));
                cachedService.put(serviceName, service);
                return serviceInstance;
            }
        } else {
            return null;
        }
    }

    @Override
    public synchronized void binderDied() {
        if (isRunningOnCompProcess()) {
            sandboxServiceManager = null;
        }
    }

    @NonNull
    public synchronized ISandboxServiceManager.Stub getMajorServiceManager() {
        if (!isRunningOnMainProcess()) {
            throw new IllegalAccessError("Mast Running on Main Process!");
        }
        if (sandboxServiceManager == null) {
            sandboxServiceManager = createMajorServiceManager();
        }
        return (ISandboxServiceManager.Stub) sandboxServiceManager;
    }

    /**
     * Per-minor-service cache of the remote binder and the interface built from it; both are reset
     * when that binder dies, and getRemoteService rebuilds them.
     */
    private class DelayRemoteBinder<T extends IInterface> implements IBinder.DeathRecipient, RemoteServiceFactory<T> {
        protected IBinder binder = null;
        private final String serviceName;
        private final MinorService minorService;
        private T lastValue = null;

        public DelayRemoteBinder(String serviceName, MinorService minorService) {
            this.serviceName = serviceName;
            this.minorService = minorService;
        }

        /**
         * Binder 死亡
         */
        @Override
        public void binderDied() {
            Log.d(TAG, "DelayRemoteBinder binderDied " + binder);
            // Clearing both fields makes the next getRemoteService query the main process again.
            this.binder = null;
            lastValue = null;
        }

        /**
         * 创建远端服务
         *
         * @throws RemoteException
         * @throws FatalException  不支持多进程或远端服务创建失败
         */
        @Nullable
        @Override
        public T getRemoteService() throws RemoteException, FatalException {
            // Refuses outright once the bridge has fallen back to single-process mode, including
            // the fallback caused by a failed bind below.
            if (!enableMultiProcess()) {
                throw new FatalException("Current not support Multi-Process!");
            }
            synchronized (this) {
                IBinder localBinder = binder;
                // A live cached binder is reused; a dead one is unlinked before a fresh one is
                // fetched and linked, so the recipient is not left attached to it.
                if (localBinder == null || !localBinder.isBinderAlive()) {
                    if (localBinder != null) {
                        localBinder.unlinkToDeath(this, 0);
                    }
                    localBinder = getRemoteServiceBinder(serviceName);
                    if (localBinder == null) {
                        return null;
                    }
                    localBinder.linkToDeath(this, 0);
                }
                // The reflective conversion runs only when the binder is new; for the same live
                // binder the earlier lastValue is returned, and onRebind fires after every new
                // connection, the first one included.
                if (localBinder != this.binder) {
                    try {
                        Class<?> remoteServiceClass = minorService.getRemoteServiceClass();

                        Context baseContext = getBaseContext();
                        ClassLoader classLoader = null;
                        if (baseContext != null) {
                            classLoader = baseContext.getClassLoader();
                        }
                        // Loads the nested Stub of the remote interface through the application
                        // class loader; for an interface named a.b.IFoo this calls
                        // a.b.IFoo$Stub.asInterface(binder).
                        Method asInterface = Class.forName(remoteServiceClass.getName() + "$Stub", true, classLoader)
                            .getDeclaredMethod("asInterface", IBinder.class);
                        lastValue = (T) asInterface.invoke(null, localBinder);
                        binder = localBinder;
                        minorService.onRebind();
                    } catch (Exception e) {
                        // Any reflective failure switches the whole bridge to single-process mode
                        // for good before being rethrown as FatalException.
                        e.printStackTrace();
                        setEnableMultiProcess(false);
                        throw new FatalException(e);
                    }
                }
                return lastValue;
            }
        }
    }

    /**
     * Returns the <code>Context</code> for the Application
     *
     * @return Current application context
     */
    public Context getBaseContext() {
        return applicationRef.get();
    }


    public boolean enableMultiProcess() {
        synchronized (enableMultiProcess) {
            return enableMultiProcess.get();
        }
    }

    /**
     * Returns the mode now in force. Example: true to false applies and returns false; false to
     * true is refused and returns false; the same value is a no-op returning it.
     */
    public boolean setEnableMultiProcess(boolean value) {
        synchronized (enableMultiProcess) {
            if (value == enableMultiProcess.get()) {
                Log.d(TAG, "setEnableMultiProcess enableMultiProcess, No change, ignore");
                return value;
            }
            if (!enableMultiProcess.get()) {
                Log.w(TAG, "Cannot change Single-Process-Mode to Multi-Process-mode!!!!");
                return false;
            }
            enableMultiProcess.set(value);
            Log.d(TAG, "Set Current Mode "
                + (value ? "Multi-Process-Mode" : "Single-Process-Mode"));
            return value;
        }
    }

    /**
     * 获取当前进程的进程名字
     *
     * @return 空字符串, 代表获取进程的进程数失败,这种情况下降级单进程模式
     */
    public String getProcessName() {
        // Finds this pid among the running app processes and caches the name; on any failure it
        // caches an empty string, so the lookup is not retried. The local named error holds the
        // result.
        String mProcessName = processName;
        String error = "";
        if (mProcessName == null) {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) applicationRef.get().getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                error = "";
            } else {
                List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = am.getRunningAppProcesses();
                if (runningAppProcessInfos == null) {
                    error = "";
                } else {
                    for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfos) {
                        if (appProcess.pid == pid) {
                            error = appProcess.processName;
                            break;
                        }
                    }
                }
            }
            if (error == null) {
                error = "";
            }
            processName = error;
            return error;
        }
        return mProcessName;
    }

    public boolean isReady() {
        return isReady.get();
    }

    public boolean isRunningOnMainProcess() {
        // Cached after the first call. An empty process name counts as main, as does a name equal
        // to the application's process name ignoring case; with package com.a, the process com.a:x
        // is not main.
        if (inMainProcess == null) {
            String processName = getProcessName();
            String packageName = null;
            if (getBaseContext().getApplicationInfo() != null) {
                packageName = getBaseContext().getApplicationInfo().processName;
            }
            if (packageName == null) {
                packageName = getBaseContext().getPackageName();
            }
            if (!TextUtils.isEmpty(processName) && !processName.equalsIgnoreCase(packageName)) {
                inMainProcess = false;
            } else {
                inMainProcess = true;
            }
        }
        return inMainProcess;
    }

    public boolean isRunningOnCompProcess() {
        // A companion is any valid process that is not the main one.
        return isValidProcess() && !isRunningOnMainProcess();
    }

    public boolean isValidProcess() {
        // Valid means an empty name, the main name, or one starting with the package name plus
        // ".comp". With package com.a, com.a.comp1 is valid while com.a:push is not, and
        // queryService then returns null there.
        if (isValidProcess == null) {
            String processName = getProcessName();
            String packageName = null;
            if (getBaseContext().getApplicationInfo() != null) {
                packageName = getBaseContext().getApplicationInfo().processName;
            }
            if (packageName == null) {
                packageName = getBaseContext().getPackageName();
            }
            if (!TextUtils.isEmpty(processName) && !processName.equalsIgnoreCase(packageName) && !processName
                .startsWith(packageName + ".comp")) {
                isValidProcess = false;
            } else {
                isValidProcess = true;
            }
        }
        return isValidProcess;
    }

    public synchronized Object queryService(String serviceName) {
        // Main processes get major services and companions get minor ones; any other process gets
        // null.
        if (isRunningOnMainProcess()) {
            return queryMajorService(serviceName);
        } else if (isRunningOnCompProcess()) {
            return queryMinorService(serviceName);
        }
        return null;
    }

    public void setReady() {
        // Sets the flag and wakes any remote query blocked on it; nothing in this class clears it
        // again.
        synchronized (isReady) {
            isReady.set(true);
            isReady.notifyAll();
        }
    }

    /**
     * 注册Major Service
     */
    public <T extends MajorService> void registerMajorService(String serviceName, MajorServiceCreator<T> creator) {
        // Replaces any creator under the same name; an instance already cached under that name
        // keeps being returned.
        majorServiceMap.put(serviceName, creator);
    }

    /**
     * 注册Major Service
     */
    public <T extends MajorService> void registerMajorService(String serviceName, Class<T> bindClass) {
        // Wraps the class in a DefaultServiceCreator, which then builds the instance when the name
        // is first queried.
        majorServiceMap.put(serviceName, new DefaultServiceCreator<T>(bindClass));
    }

    /**
     * 注册Minor Service
     */
    public <T extends MinorService> void registerMinorService(String serviceName, MinorServiceCreator<T> creator) {
        minorServiceMap.put(serviceName, creator);
    }

    /**
     * 注册Minor Service
     */
    public <T extends MinorService> void registerMinorService(String serviceName, Class<T> bindClass) {
        minorServiceMap.put(serviceName, new DefaultServiceCreator<T>(bindClass));
    }

    /**
     * 注册永久映射
     */
    public synchronized void registerPermanentService(String serviceName, Object serviceInstance) {
        // Reached only in multi-process mode and after the cache, so an entry already cached under
        // the same name takes precedence.
        permanentService.put(serviceName, serviceInstance);
    }
}
