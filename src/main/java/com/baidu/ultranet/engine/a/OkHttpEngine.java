/*
 * Describes the OkHttp engine, which is always available and installed, supports WebSockets,
 * reports itself as the fallback, and creates a new OkHttpExecutor for each request. EngineStats
 * never skips its type, so an iterator always offers it when it is in the list.
 */
package com.baidu.ultranet.engine.a;

import com.baidu.ultranet.engine.Engine;
import com.baidu.ultranet.engine.EngineType;
import com.baidu.ultranet.engine.Executor2;

public final class OkHttpEngine implements Engine {

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public EngineType type() {
        return EngineType.OKHTTP;
    }

    @Override
    public Executor2 newExecutor() {
        return new OkHttpExecutor();
    }

    @Override
    public boolean isWebSocketSupport() {
        return true;
    }

    @Override
    public boolean isInstalled() {
        return true;
    }

    public boolean isFallback() {
        return true;
    }

    @Override
    public String toString() {
        return EngineType.OKHTTP.toString();
    }
}
