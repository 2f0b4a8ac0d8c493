package com.baidu.ultranet.engine;

import com.baidu.ultranet.engine.cronet.CronetEngine;
import com.baidu.ultranet.engine.okhttp.OkHttpEngine;

/**
 * The network engines, in the order they are tried.
 */
public enum EngineType {
    CRONET, OKHTTP;

    /**
     * A new engine of this type.
     */
    public Engine asEngine() {
        return this == CRONET ? new CronetEngine() : new OkHttpEngine();
    }
}
