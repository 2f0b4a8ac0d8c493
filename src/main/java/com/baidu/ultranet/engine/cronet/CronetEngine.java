/*
 * Engine descriptor for Cronet: it hands out a fresh executor per call and reports no WebSocket
 * support. It counts as available only while the UltraNet instance exists and its service is
 * alive.
 */
package com.baidu.ultranet.engine.cronet;

import com.baidu.ultranet.context.UltraNetInternal;
import com.baidu.ultranet.engine.Engine;
import com.baidu.ultranet.engine.EngineExecutor;
import com.baidu.ultranet.engine.EngineType;

public class CronetEngine implements Engine {

    @Override
    public EngineType type() {
        return EngineType.CRONET;
    }

    @Override
    public EngineExecutor newExecutor() {
        return new CronetEngineExecutor();
    }

    @Override
    public boolean isWebSocketSupport() {
        return false;
    }

    @Override
    public boolean isAvailable() {
        UltraNetInternal instance = UltraNetInternal.getInstance();
        return instance != null && instance.isServiceAlive() && isInstalled();
    }

    @Override
    public boolean isInstalled() {
        return true;
    }

    /**
     * Prints the engine type, which EngineManager uses when logging enabled engines.
     */
    public String toString() {
        return type().toString();
    }
}
