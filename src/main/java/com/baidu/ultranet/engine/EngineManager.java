/*
 * Builds the fixed, unmodifiable list of engines from the requested types, along with a shared
 * outcome database and the set of enabled types.
 */
package com.baidu.ultranet.engine;

import com.baidu.ultranet.Log;
import com.baidu.ultranet.engine.cronet.CronetEngine;
import com.baidu.ultranet.engine.okhttp.OkHttpEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EngineManager {

    private List<Engine> engines;

    private final EngineDatabase engineDb = new EngineDatabase();

    private Set<EngineType> engineTypes;

    /**
     * @param types 目前仅<b>支持Cronet和OkHttp</b>
     */
    public EngineManager(List<EngineType> types) {
        // With no types given, Cronet then OkHttp are used, but engineTypes ends up empty, so
        // isEngineEnabled reports false for every type.
        if (types == null || types.isEmpty()) {
            engines = Collections.unmodifiableList(Arrays.asList(new Engine[] {
                    new CronetEngine(),
                    new OkHttpEngine()
            }));
        } else {
            // Sorting a copy makes engine order follow EngineType's natural ordering rather than
            // the caller's order, and leaves the caller's list untouched.
            List<EngineType> orderedTypes = new ArrayList<EngineType>(types);
            Collections.sort(orderedTypes);

            List<Engine> engineImpls = new ArrayList<Engine>();
            // Only CRONET and OKHTTP produce engines. Other types are skipped here yet still end
            // up in engineTypes, and a repeated type yields a repeated engine.
            for (EngineType type : orderedTypes) {
                if (EngineType.CRONET.equals(type)) {
                    engineImpls.add(new CronetEngine());
                } else if (EngineType.OKHTTP.equals(type)) {
                    engineImpls.add(new OkHttpEngine());
                }
            }

            engines = Collections.unmodifiableList(engineImpls);
            types = orderedTypes;
        }
        engineTypes = types == null ? new HashSet<EngineType>() : new HashSet<EngineType>(types);

        if (Log.isLoggable(3)) {
            StringBuilder sb = new StringBuilder();
            for (Engine engine : engines) {
                sb.append(engine).append(' ');
            }
            Log.d("ultranet", "enabled engines: " + sb.toString());
        }
    }

    public EngineDatabase database() {
        return this.engineDb;
    }

    public List<Engine> engines() {
        return this.engines;
    }

    public boolean isEngineEnabled(EngineType type) {
        return engineTypes.contains(type);
    }
}
