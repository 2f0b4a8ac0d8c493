/*
 * Builds one Cronet engine from an EngineConfig and runs request tasks on it. The EngineConfig
 * setters collect settings, and build() passes them to the private constructor, which prepares the
 * data directory, the disk cache folder, an optional native library loader and the engine
 * features. execute() wraps each request bundle, body source and listener in a CronetTask and
 * hands it to a thread pool. Tasks appear in pendingCalls only through register() and
 * unregister(), which package code calls, so that cancelCall() can find a task by id. The
 * foreground and background calls forward the app state to the engine.
 */
package com.baidu.ultranet.engine.cronet;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.ultranet.Log;
import com.baidu.ultranet.bridge.RemoteCallback;
import com.baidu.ultranet.bridge.RemoteSource;
import com.baidu.ultranet.internal.Util;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.chromium.base.PathUtils;
import org.chromium.net.CronetEngine;

public final class CronetEngineWrapper {
    private final CronetEngine engine;
    /**
     * Core size 0, an unbounded maximum and a SynchronousQueue mean each task starts at once on an
     * idle or new thread, and idle threads end after 60 seconds.
     */
    private final Executor executor;
    /**
     * A concurrent map, because registration, removal and cancelCall() can happen on different
     * threads; it is keyed by task id.
     */
    private final Map<Long, CronetTask> pendingCalls = new ConcurrentHashMap<>();

    public static final class EngineConfig {
        private Context context;
        private int httpCacheMode;
        private int httpCacheSize;
        private String cuid;
        private String libPath;
        private String appCode;
        private boolean zeroRtt;
        private boolean spdy;
        private boolean superPipe;
        private boolean threadBoost;
        private boolean certVerifyCache;

        /**
         * Unless set otherwise, HTTP/2 is on, every other feature is off, and the cache mode and
         * size are 0.
         */
        public EngineConfig(Context context) {
            this.context = context;
            spdy = true;
            threadBoost = false;
            certVerifyCache = false;
        }

        public EngineConfig setHttpCacheMode(int mode) {
            this.httpCacheMode = mode;
            return this;
        }

        public EngineConfig setHttpCacheSize(int cacheSize) {
            this.httpCacheSize = cacheSize;
            return this;
        }

        public EngineConfig setCuid(String cuid) {
            this.cuid = cuid;
            return this;
        }

        /**
         * The path is used only if, at build time, it names an existing regular file.
         */
        public EngineConfig setLibrary(String libPath, String appCode) {
            this.libPath = libPath;
            this.appCode = appCode;
            return this;
        }

        /**
         * Each call builds a new wrapper, with its own engine and thread pool.
         */
        public CronetEngineWrapper build() {
            return new CronetEngineWrapper(this);
        }

        public EngineConfig setZeroRtt(boolean zeroRtt) {
            this.zeroRtt = zeroRtt;
            return this;
        }

        public EngineConfig setSuperPipe(boolean superPipe) {
            this.superPipe = superPipe;
            return this;
        }

        public EngineConfig setThreadBoost(boolean priorityBoost) {
            this.threadBoost = priorityBoost;
            return this;
        }

        public EngineConfig setCertVerifyCache(boolean certVerifyCache) {
            this.certVerifyCache = certVerifyCache;
            return this;
        }

        public EngineConfig setSpdy(boolean spdy) {
            this.spdy = spdy;
            return this;
        }

        @Override
        public String toString() {
            final StringBuilder builder = new StringBuilder();
            builder.append("{");
            builder.append("cuid=").append(cuid);
            builder.append(", lib=").append(libPath);
            builder.append(", code=").append(appCode);
            builder.append(", 0-rtt=").append(zeroRtt);
            builder.append(", super-pipe=").append(superPipe);
            builder.append(", spdy=").append(spdy);
            builder.append(", thread-boost=").append(threadBoost);
            builder.append(", cert-verify-cache=").append(certVerifyCache);
            builder.append("}");
            return builder.toString();
        }
    }

    private CronetEngineWrapper(EngineConfig config) {
        if(Log.isLoggable(3)) {
            Log.d("ultranet", "init with config " + config.toString());
        }
        executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
                Util.threadFactory("Cronet Dispatcher", false));
        Context context = config.context;
        PathUtils.setPrivateDataDirectorySuffix("ultranet", context);
        CronetEngine.Builder builder = new CronetEngine.Builder(context);
        boolean spdy = config.spdy;
        builder.enableHTTP2(spdy);
        int cacheMode = config.httpCacheMode;
        // Disk cache modes need a storage directory.
        if (cacheMode == 3 || cacheMode == 2) {
            File storagePath = new File(context.getCacheDir(), "turbonet_disk_cache");
            // A plain file with the cache directory's name is deleted so mkdirs() can create the
            // directory; the result of mkdirs() is not checked.
            if (storagePath.exists() && storagePath.isFile()) {
                storagePath.delete();
            }
            storagePath.mkdirs();
            builder.setStoragePath(storagePath.getAbsolutePath());
        }
        // Mode and size are passed through for every mode, including the modes that get no storage
        // path.
        builder.enableHttpCache(config.httpCacheMode, config.httpCacheSize);
        builder.setBdnsConfig(true, true, "YOUR_APP_ID", config.cuid, "", "");
        builder.enableCertVerifyCache(config.certVerifyCache);
        builder.enableZeroRtt(config.zeroRtt);
        builder.enableSuperPipe(config.superPipe);
        builder.boostNetThreadPriority(config.threadBoost);

        final String libPath = config.libPath;
        // The custom loader first loads the absolute file path; if that throws anything, it falls
        // back to loading the library by the name the engine asks for.
        if (!TextUtils.isEmpty(libPath)) {
            File lib = new File(libPath);
            if (lib.exists() && lib.isFile()) {
                builder.setLibraryLoader(new CronetEngine.Builder.LibraryLoader() {
                    @Override
                    public void loadLibrary(String libName) {
                        try {
                            System.load(libPath);
                        } catch (Throwable e) {
                            System.loadLibrary(libName);
                        }
                    }
                });
            }
        }

        // The application name given to the engine is the app's package name.
        builder.setApplicationName(context.getPackageName());
        engine = builder.build();
    }

    public void enterForeground() {
        if(Log.isLoggable(3)) {
            Log.d("ultranet", "start foreground mode in ultranet process");
        }
        final CronetEngine engine = this.engine;
        if (engine == null) {
            return;
        }
        engine.notifyBdAppStatusChange(CronetEngine.AppState.APP_STATE_FOREGROUND);
    }

    public void enterBackground() {
        if(Log.isLoggable(3)) {
            Log.d("ultranet", "start background mode in ultranet process");
        }
        final CronetEngine engine = this.engine;
        if (engine == null) {
            return;
        }
        engine.notifyBdAppStatusChange(CronetEngine.AppState.APP_STATE_BACKGROUND);
    }

    /**
     * Returns at once; the task runs on an executor thread, and nothing is added to pendingCalls
     * here.
     */
    public void execute(Bundle requestBundle, RemoteSource requestSource, RemoteCallback listener) {
        CronetTask task = new CronetTask(this, requestBundle, requestSource, listener);
        executor.execute(task);
    }

    final void register(CronetTask task) {
        pendingCalls.put(task.getTaskId(), task);
    }

    final void unregister(CronetTask task) {
        pendingCalls.remove(task.getTaskId());
    }

    public void cancelCall(long taskId) {
        // The task is removed before it is cancelled, so a repeated, unknown or already
        // unregistered id does nothing.
        CronetTask task = pendingCalls.remove(taskId);
        if (null != task) {
            task.cancel();
        }
    }

    final CronetEngine getEngine() {
        return this.engine;
    }

    final Executor getExecutor() {
        return this.executor;
    }
}
