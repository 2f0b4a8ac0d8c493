/*
 * Android service that loads the engine code, builds a Cronet-based engine from the extras of the
 * binding intent and serves requests through a binder. onCreate starts the dex load. The listener
 * records success or failure in two flags and, on success, posts createEngine to the main thread.
 * createEngine needs the intent saved by onBind, so whichever of load completion and binding
 * happens last actually builds the engine. Until the engine exists, start answers each request
 * with an error bundle that reflects the load state.
 */
package com.baidu.ultranet;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.baidu.ultranet.bridge.RemoteCallback;
import com.baidu.ultranet.bridge.RemoteSource;
import com.baidu.ultranet.bridge.UltraNetBridge;
import com.baidu.ultranet.dynamic.dex.CronetDexLoader;
import com.baidu.ultranet.engine.cronet.CronetEngineWrapper;
import com.baidu.ultranet.engine.cronet.bridge.CronetBundleCodec;
import com.baidu.ultranet.utils.EngineException;
import com.baidu.ultranet.utils.EngineInitializingException;
import com.baidu.ultranet.utils.Tasks;

import java.util.concurrent.atomic.AtomicBoolean;

public class UltraNetService extends Service {

    private CronetDexLoader dexLoader;
    private CronetEngineWrapper engine;
    private Intent startIntent;

    /**
     * Set from the dex load listener and read from binder threads, hence atomic; while neither is
     * set, loading is still under way.
     */
    final AtomicBoolean loadSucceeded = new AtomicBoolean(false);
    final AtomicBoolean loadFailed = new AtomicBoolean(false);
    /**
     * Main-thread handler, so engine creation triggered by the load listener runs on the same
     * thread as onBind.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    private final IBinder binder = new IpcBinder();

    private CronetDexLoader.DexLoadListener dexLoadListener = new CronetDexLoader.DexLoadListener() {
        @Override
        public final void onLoaded() {
            loadSucceeded.set(true);
            Tasks.post(new Runnable() {
                @Override
                public void run() {
                    createEngine();
                }
            }, mainHandler);
        }

        @Override
        public final void onInstalled() {
            loadSucceeded.set(true);
            Tasks.post(new Runnable() {
                @Override
                public void run() {
                    createEngine();
                }
            }, mainHandler);
        }

        @Override
        public final void onInjectFailed() {
            loadFailed.set(true);
        }

        @Override
        public final void onInstallFailed() {
            loadFailed.set(true);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        startIntent = intent;
        // Returns no binder if the load failed, or if it finished but the engine can't be built.
        // While the load is still running the binder is returned, and requests get an initializing
        // error until the engine appears.
        if (loadFailed.get() || (loadSucceeded.get() && !createEngine())) {
            return null;
        }
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        dexLoader = new CronetDexLoader(this, dexLoadListener);
        dexLoader.load();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Not sticky: the system doesn't restart the service after killing it unless a new start
        // request arrives.
        return Service.START_NOT_STICKY;
    }

    /**
     * Returns true once an engine exists and builds it only on the first successful call. false
     * means no intent has been bound yet or the build threw.
     */
    final boolean createEngine() {
        if (engine == null) {
            if (startIntent == null) {
                return false;
            }
            try {
                String cuid = startIntent.getStringExtra("extra_cuid");
                cuid = cuid != null ? cuid : "";
                // Missing extras fall back to defaults: SPDY/H2, certificate verify cache, thread
                // boost and super pipe off, zero RTT on, cache mode 3, and a cache of 10*1024*1024
                // = 10,485,760 bytes.
                engine = new CronetEngineWrapper.EngineConfig(this)
                        .setLibrary(startIntent.getStringExtra("extra_lib_path"), startIntent.getStringExtra("extra_lib_verify"))
                        .setSpdy(startIntent.getBooleanExtra("extra_enable_spdy_or_h2", false))
                        .setCuid(cuid)
                        .setCertVerifyCache(startIntent.getBooleanExtra("extra_enable_cert_verify_cache", false))
                        .setThreadBoost(startIntent.getBooleanExtra("extra_enable_thread_priority_boost", false))
                        .setZeroRtt(startIntent.getBooleanExtra("extra_enable_zero_rtt", true))
                        .setSuperPipe(startIntent.getBooleanExtra("extra_enable_super_pipe", false))
                        .setHttpCacheMode(startIntent.getIntExtra("extra_cache_mode", 3))
                        .setHttpCacheSize(startIntent.getIntExtra("extra_cache_max_size", 10*1024*1024))
                        .build();
            } catch (Throwable e) {
                e.printStackTrace();
                if (Log.isLoggable(6)) {
                    Log.e("ultranet", "create cronet service failed: " + e.getMessage());
                }
                // On failure the service stops itself and engine stays null, so a later
                // createEngine call attempts the build again.
                stopSelf();
                return false;
            }
        }
        return true;
    }

    /**
     * Binder handed to clients. Each call checks engine for null because the engine may not be
     * built yet.
     */
    private final class IpcBinder extends UltraNetBridge.UltraNetBridgeStub {

        @Override
        public final void stop() {
            if (engine != null) {
                // The bridge's stop maps to the engine's foreground mode, and release to its
                // background mode.
                engine.enterForeground();
            }
        }

        @Override
        public final void setTimeout(long timeout) throws RemoteException {
            if (engine != null) {
                // The value passed as a timeout is forwarded unchanged to cancelCall.
                engine.cancelCall(timeout);
            }
        }

        @Override
        public final void start(Bundle bundle, RemoteSource source, RemoteCallback callback) throws RemoteException {
            if (engine != null) {
                engine.execute(bundle, source, callback);
            } else if (loadFailed.get()) {
                callback.deliver(CronetBundleCodec.exceptionToBundle(
                        new EngineException("cronet load dex fail")), null);
            } else if (!loadSucceeded.get()){
                callback.deliver(CronetBundleCodec.exceptionToBundle(
                        new EngineInitializingException("cronet loading dex")), null);
            } else {
                callback.deliver(CronetBundleCodec.exceptionToBundle(
                        new EngineException("cronet not init")), null);
            }
        }

        @Override
        public final void release() {
            if (engine != null) {
                engine.enterBackground();
            }
        }
    }
}
