/*
 * Describes the OkHttp engine: it always reports itself installed and available, supports
 * WebSockets, and returns a fresh OkHttpExecutor from every newExecutor call.
 */
package com.baidu.ultranet.engine.okhttp;

import com.baidu.ultranet.engine.Engine;
import com.baidu.ultranet.engine.EngineExecutor;
import com.baidu.ultranet.engine.EngineType;

public class OkHttpEngine implements Engine {
    @Override
    public boolean isWebSocketSupport() {
        return true;
    }

    @Override
    public EngineExecutor newExecutor() {
        return new OkHttpExecutor();
    }

    @Override
    public EngineType type() {
        return EngineType.OKHTTP;
    }

    @Override
    public boolean isInstalled() {
        return true;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public String toString() {
        return type().toString();
    }
}
