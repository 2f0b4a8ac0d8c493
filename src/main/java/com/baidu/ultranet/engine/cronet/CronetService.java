/*
 * Owns one Cronet engine and runs each bridged request as a CronetSession on a thread pool. The
 * constructor sets up HTTP/2, a disk cache directory, DNS settings, the cert verify cache, thread
 * priority and an optional native library path. Sessions register through executed and leave
 * through finished, keyed by id, so cancelRequest can find and cancel one in flight.
 */
package com.baidu.ultranet.engine.cronet;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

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

public class CronetService {
    private static final String TAG = "ultranet";
    private final CronetEngine engine;
    /**
     * No core threads, no real upper bound and a SynchronousQueue: a session that finds no idle
     * thread gets a new one, and idle threads end after 60 seconds.
     */
    private final Executor executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), Util.threadFactory("Cronet Dispatcher", false));
    /**
     * Session id to session; cancelRequest removes before cancelling, so a session is cancelled at
     * most once through it.
     */
    private final Map<Long, CronetSession> running = new ConcurrentHashMap<Long, CronetSession>();

    public CronetService(final Context context, final String soLibPath, final boolean enableHTTP2, final String bdnsConfig, final boolean boostNetThreadPriority, final boolean enableCertVerifyCache) {
        PathUtils.setPrivateDataDirectorySuffix("ultranet", context);
        final CronetEngine.Builder builder = new CronetEngine.Builder(context);
        builder.enableHTTP2(enableHTTP2);
        final File file = new File(context.getCacheDir(), "turbonet_disk_cache");
        // A plain file at the cache path is deleted so the directory can be created there.
        if (file.exists() && file.isFile()) {
            file.delete();
        }
        file.mkdirs();
        builder.setStoragePath(file.getAbsolutePath());
        // Disk cache limited to 10485760 bytes, 10 MiB.
        builder.enableHttpCache(3, 10485760L);
        builder.setBdnsConfig(true, true, "nuomi", bdnsConfig, "");
        builder.enableCertVerifyCache(enableCertVerifyCache);
        builder.boostNetThreadPriority(boostNetThreadPriority);
        this.selectSoLibLoader(builder, soLibPath);
        builder.setApplicationName(context.getPackageName());
        this.engine = builder.build();
    }
    
    // Loads the native library from the given file when it exists, falling back to the system library.
    private void selectSoLibLoader(final CronetEngine.Builder builder, final String libPath) {
        if (builder != null && !TextUtils.isEmpty(libPath)) {
            final File file = new File(libPath);
            if (file.exists() && file.isFile()) {
                builder.setLibraryLoader(new CronetEngine.Builder.LibraryLoader() {
                    @Override
                    public void loadLibrary(final String libName) {
                        try {
                            System.load(libPath);
                        }
                        catch (Throwable t) {
                            // Any failure loading the given file falls back to loading the library
                            // by name.
                            System.loadLibrary(libName);
                        }
                    }
                });
            }
        }
    }
    
    /**
     * An unknown or already finished id is ignored.
     */
    public void cancelRequest(final long l) {
        final CronetSession cronetSession = this.running.remove(l);
        if (cronetSession != null) {
            cronetSession.cancel();
        }
    }
    
    CronetEngine engine() {
        return this.engine;
    }
    
    void executed(final CronetSession cronetSession) {
        this.running.put(cronetSession.getId(), cronetSession);
    }
    
    Executor executor() {
        return this.executor;
    }
    
    void finished(final CronetSession cronetSession) {
        this.running.remove(cronetSession.getId());
    }
    
    public void sendRequest(final Bundle bundle, final RemoteSource remoteSource, final RemoteCallback remoteCallback) {
        // Returns at once; the session runs on a pool thread.
        this.executor.execute(new CronetSession(this, bundle, remoteSource, remoteCallback));
    }
    
    /**
     * Empty: the engine and the pool stay as they are.
     */
    public void shutdown() {
    }
}
