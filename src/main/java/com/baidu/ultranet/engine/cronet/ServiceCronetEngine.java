/*
 * Describes the Cronet engine that runs in the remote service. It counts as available only while
 * the shared service client exists and is connected, and each request gets a new CronetExecutor.
 * It has no WebSocket support and is not the fallback, so EngineStats may skip it after repeated
 * failures.
 */
package com.baidu.ultranet.engine.cronet;

import com.baidu.ultranet.client.UltraNetServiceClient;
import com.baidu.ultranet.engine.Engine;
import com.baidu.ultranet.engine.EngineType;
import com.baidu.ultranet.engine.Executor2;

public final class ServiceCronetEngine implements Engine {
    @Override
    public boolean isAvailable() {
        // Evaluated on each call, so availability follows the client's connection state as it
        // changes.
        UltraNetServiceClient client = UltraNetServiceClient.getInstance();
        return client != null && client.isConnected();
    }

    @Override
    public EngineType type() {
        return EngineType.CRONET;
    }

    @Override
    public Executor2 newExecutor() {
        return new CronetExecutor();
    }

    @Override
    public boolean isWebSocketSupport() {
        return false;
    }

    /**
     * Installed once the service client has a downloaded engine library.
     */
    @Override
    public boolean isInstalled() {
        UltraNetServiceClient client = UltraNetServiceClient.getInstance();
        // Installed and available are checked separately, so a library can count as installed
        // while the client is disconnected.
        return client != null && client.getLibraryManager().getInstalledLib() != null;
    }

    public boolean isFallback() {
        return false;
    }

    @Override
    public String toString() {
        return EngineType.CRONET.toString();
    }
}
