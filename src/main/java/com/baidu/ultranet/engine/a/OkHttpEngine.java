package com.baidu.ultranet.engine.a;

import com.baidu.ultranet.engine.Engine;
import com.baidu.ultranet.engine.EngineType;
import com.baidu.ultranet.engine.Executor2;

/**
 * The fallback engine: always available and never skipped by EngineStats, so a last resort always
 * remains. Each createExecutor call gives a new executor.
 */
public final class OkHttpEngine implements Engine {

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public EngineType getType() {
        return EngineType.OKHTTP;
    }

    @Override
    public Executor2 createExecutor() {
        return new OkHttpExecutor();
    }

    @Override
    public boolean isFallback() {
        return true;
    }

    @Override
    public String toString() {
        return EngineType.OKHTTP.toString();
    }
}
