/*
 * Builds the unmodifiable list of engines that iterators try, the set of enabled engine types, and
 * one stats object that every iterator built from this selector shares. With no types given,
 * Cronet then OkHttp are used. Otherwise the given types are sorted by the enum's declared order,
 * and each CRONET or OKHTTP entry yields its own new engine.
 */
package com.baidu.ultranet.engine;

import com.baidu.ultranet.Log;
import com.baidu.ultranet.engine.a.OkHttpEngine;
import com.baidu.ultranet.engine.cronet.ServiceCronetEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class EngineSelector {

    private final EngineStats stats = new EngineStats();
    private List<Engine> engines;
    private Set<EngineType> enabledTypes;

    /** init engines */
    public EngineSelector(List<EngineType> types) {
        List<EngineType> finalTypes = types;
        if (finalTypes == null || finalTypes.isEmpty()) {
            // add engines with priority from high to low
            engines = Collections.unmodifiableList(
                    Arrays.<Engine>asList(new ServiceCronetEngine(), new OkHttpEngine()));
        } else {
            finalTypes = new ArrayList<>(types);
            // Sorting a copy leaves the caller's list untouched. Duplicates are kept, so CRONET
            // listed twice produces two Cronet engines, while the enabled set holds it once.
            Collections.sort(finalTypes);
            List<Engine> list = new ArrayList<>();
            for (EngineType type : finalTypes) {
                if (EngineType.CRONET.equals(type)) {
                    list.add(new ServiceCronetEngine());
                } else if (EngineType.OKHTTP.equals(type)) {
                    list.add(new OkHttpEngine());
                }
            }
            engines = Collections.unmodifiableList(list);
        }
        // When types was null or empty, finalTypes is null or that empty list, so the set is empty
        // and isEnabled is false for every type, even though both default engines are in the list.
        enabledTypes = finalTypes == null ? new HashSet<>() : new HashSet<>(finalTypes);
        if (Log.isLoggable(3)) {
            StringBuilder builder = new StringBuilder();
            for (Engine engine : engines) {
                builder.append(engine).append(' ');
            }
            Log.d(TAG, "enabled engines: " + builder.toString());
        }
    }

    public EngineStats getStats() {
        return stats;
    }

    public boolean isEnabled(EngineType type) {
        return enabledTypes.contains(type);
    }

    public List<Engine> getEngines() {
        return engines;
    }

    private static final String TAG = "ultranet";
}
