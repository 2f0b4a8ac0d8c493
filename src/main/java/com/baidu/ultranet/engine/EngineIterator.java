/*
 * Walks one request's candidate engines in order, handing out each usable one once and feeding
 * outcomes back into the selector's shared failure counts. When the service client exists, the
 * constructor copies the selector's engine list and takes its stats object. Otherwise it falls
 * back to a single OkHttp engine with fresh stats. Callers pair next() with reportFailure or
 * reportSuccess. The cursor only moves forward, so an engine that was skipped or already returned
 * is not offered again by the same iterator.
 */
package com.baidu.ultranet.engine;

import com.baidu.ultranet.Log;
import com.baidu.ultranet.client.UltraNetServiceClient;
import com.baidu.ultranet.engine.a.OkHttpEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EngineIterator {
    /**
     * Starts empty, so if the selector gives a null or empty list, hasNext is false at once while
     * stats still comes from the selector.
     */
    private List<Engine> engines = Collections.emptyList();
    private int index = 0;
    private EngineStats stats;

    public EngineIterator() {
        UltraNetServiceClient client = UltraNetServiceClient.getInstance();
        if (client != null) {
            EngineSelector selector = client.getEngineSelector();
            List<Engine> list = selector.getEngines();
            if (list != null && !list.isEmpty()) {
                engines = new ArrayList<>(list.size());
                engines.addAll(list);
            }
            stats = selector.getStats();
        } else {
            engines = new ArrayList<>(1);
            engines.add(new OkHttpEngine());
            stats = new EngineStats();
        }
    }

    public boolean hasNext() {
        return index < engines.size();
    }

    public Engine next() {
        // Consumes entries until one is non-null, not skipped by the stats and available. It
        // returns null once the list runs out, so hasNext can be true even though next yields
        // null.
        while (index >= 0 && index < engines.size()) {
            Engine e = engines.get(index++);
            if (e != null && !stats.shouldSkip(e) && e.isAvailable()) {
                return e;
            }
        }

        return null;
    }

    public void reportFailure(Engine engine) {
        stats.recordFailure(engine);
        if (Log.isLoggable(5)) {
            Log.w(TAG, stats.toString());
        }
    }

    public void reportSuccess(Engine engine) {
        stats.recordSuccess(engine);
        if (Log.isLoggable(2)) {
            Log.v(TAG, stats.toString());
        }
    }

    private static final String TAG = "ultranet_engine";
}
